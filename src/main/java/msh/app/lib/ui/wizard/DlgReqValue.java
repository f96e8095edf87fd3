/*
 * Edits one requirement description. The constructor chooses which rows to show from the
 * requirement's concrete type and fills them with its current values, and OK copies the edited
 * values back. loadValues and storeValues branch on the same instanceof chain, and in both the
 * header type is tested before PatternReqDesc. wndTextValue serves every type except the time
 * range. storeValues reports bad input as a returned message, not an exception; the OK handler
 * shows that message and keeps the dialog open.
 */
package msh.app.lib.ui.wizard;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerDateModel;

import msh.app.lib.req.desc.MessageHeaderReqDesc;
import msh.app.lib.req.desc.MessageKeywordSearchingReqDesc;
import msh.app.lib.req.desc.MessageRecipientIsInGroupReqDesc;
import msh.app.lib.req.desc.MessageRecipientIsUserReqDesc;
import msh.app.lib.req.desc.MessageSenderIsInGroupReqDesc;
import msh.app.lib.req.desc.MessageSenderIsUserReqDesc;
import msh.app.lib.req.desc.PatternReqDesc;
import msh.app.lib.req.desc.TimeRangeReqDesc;
import msh.app.lib.req.iface.IReqDesc;
import msh.lib.base.SearchPatternType;
import msh.lib.base.iface.IContext;
import msh.lib.base.iface.IUIMessageHandler;
import msh.lib.ui.dlg.DialogResult;
import msh.lib.ui.dlg.DlgBase;
import msh.lib.ui.panel.ComboItemSearchPatternType;

/**
 * Asks a requirement's value: an address, user, group, header and value, keywords (each text
 * match with its pattern type) or a time range. OK writes the value into the requirement.
 */
public class DlgReqValue extends DlgBase {

	private static final long serialVersionUID = -4427018419751212391L;
	private static final String DATE_FORMAT = "yyyy-MM-dd HH:mm";
	private final IContext context;
	private final IReqDesc desc;
	/**
	 * Holds label/field pairs; addRow works out each new row from how many components this panel
	 * already has.
	 */
	private final JPanel wndPanelFields = new JPanel(new GridBagLayout());
	/**
	 * Holds the header name, address, keywords, user or group, depending on the requirement type.
	 */
	final JTextField wndTextValue = new JTextField(30);
	/**
	 * Shown only for MessageHeaderReqDesc.
	 */
	final JTextField wndTextHeaderValue = new JTextField(30);
	/**
	 * Filled with every SearchPatternType in the constructor, so as long as that enum has a value,
	 * the combo has a selection even for types without a Match row; storeValues relies on this.
	 */
	final JComboBox<ComboItemSearchPatternType> wndComboPatternType = new JComboBox<ComboItemSearchPatternType>();
	final JSpinner wndSpinnerFrom = new JSpinner(new SpinnerDateModel());
	final JSpinner wndSpinnerTo = new JSpinner(new SpinnerDateModel());

	public DlgReqValue(IContext context, JFrame owner, IReqDesc desc, String where) {
		super(owner);
		this.context = context;
		this.desc = desc;

		setTitle(desc.getDisplayName(where));
		setResizable(false);
		getContentPane().setLayout(new BorderLayout(0, 0));
		wndPanelFields.setBorder(BorderFactory.createEmptyBorder(10, 10, 0, 10));
		getContentPane().add(wndPanelFields, BorderLayout.CENTER);

		for (SearchPatternType type : SearchPatternType.values()) {
			wndComboPatternType.addItem(new ComboItemSearchPatternType(type));
		}
		wndSpinnerFrom.setEditor(new JSpinner.DateEditor(wndSpinnerFrom, DATE_FORMAT));
		wndSpinnerTo.setEditor(new JSpinner.DateEditor(wndSpinnerTo, DATE_FORMAT));
		// Must run after the combo is filled and the spinner editors are set, because the pattern
		// row selects among the combo's items and the time rows add the spinners as they are.
		loadValues();

		JPanel panelButtons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		JButton wndButtonOK = new JButton("OK");
		wndButtonOK.addActionListener(new ButtonOKAction());
		panelButtons.add(wndButtonOK);
		JButton wndButtonCancel = new JButton("Cancel");
		wndButtonCancel.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				close(DialogResult.Cancel);
			}
		});
		panelButtons.add(wndButtonCancel);
		getContentPane().add(panelButtons, BorderLayout.SOUTH);
		// Pressing Enter triggers OK, so validation runs the same way as a click.
		getRootPane().setDefaultButton(wndButtonOK);
		pack();
		setLocationRelativeTo(owner);
	}

	/** Whether the requirement has a value to ask (all messages has none). */
	public static boolean hasValue(IReqDesc desc) {
		// A user or group type whose current user or group is null also makes userOrGroup return
		// null, so that requirement reports no value here.
		return desc instanceof PatternReqDesc || desc instanceof MessageKeywordSearchingReqDesc
				|| desc instanceof TimeRangeReqDesc || userOrGroup(desc) != null;
	}

	private static String userOrGroup(IReqDesc desc) {
		if (desc instanceof MessageSenderIsUserReqDesc) {
			return ((MessageSenderIsUserReqDesc) desc).getUser();
		}
		if (desc instanceof MessageRecipientIsUserReqDesc) {
			return ((MessageRecipientIsUserReqDesc) desc).getUser();
		}
		if (desc instanceof MessageSenderIsInGroupReqDesc) {
			return ((MessageSenderIsInGroupReqDesc) desc).getGroup();
		}
		if (desc instanceof MessageRecipientIsInGroupReqDesc) {
			return ((MessageRecipientIsInGroupReqDesc) desc).getGroup();
		}
		return null;
	}

	/**
	 * The final else treats any remaining type as user or group; it uses the User label only for
	 * the two user types and the Group label for everything else.
	 */
	private void loadValues() {
		if (desc instanceof MessageHeaderReqDesc) {
			MessageHeaderReqDesc header = (MessageHeaderReqDesc) desc;
			addRow("Header name:", wndTextValue, header.getHeaderName());
			addRow("Header value:", wndTextHeaderValue, header.getHeaderValue());
			addPatternTypeRow(header.getPatternType());
		} else if (desc instanceof PatternReqDesc) {
			PatternReqDesc pattern = (PatternReqDesc) desc;
			addRow("Email address:", wndTextValue, pattern.getPattern());
			addPatternTypeRow(pattern.getPatternType());
		} else if (desc instanceof MessageKeywordSearchingReqDesc) {
			MessageKeywordSearchingReqDesc keywords = (MessageKeywordSearchingReqDesc) desc;
			// Keywords are shown joined by ", "; storeValues splits on commas and trims, so [spam,
			// offer] shows as "spam, offer" and reads back unchanged.
			addRow("Keywords (separated by commas):", wndTextValue, String.join(", ", keywords.getKeywords()));
			addPatternTypeRow(keywords.getPatternType());
		} else if (desc instanceof TimeRangeReqDesc) {
			TimeRangeReqDesc range = (TimeRangeReqDesc) desc;
			// The spinners get their values before being added; addRow's null text is ignored for
			// them because they are not text fields.
			wndSpinnerFrom.setValue(range.getFrom());
			wndSpinnerTo.setValue(range.getTo());
			addRow("From:", wndSpinnerFrom, null);
			addRow("To:", wndSpinnerTo, null);
		} else {
			boolean user = desc instanceof MessageSenderIsUserReqDesc || desc instanceof MessageRecipientIsUserReqDesc;
			addRow(user ? "User:" : "Group:", wndTextValue, userOrGroup(desc));
		}
	}

	private void addPatternTypeRow(SearchPatternType type) {
		// JComboBox changes its selection only when one of its items equals this new wrapper, so
		// the preselection depends on ComboItemSearchPatternType's equals; otherwise the previous
		// selection stays.
		wndComboPatternType.setSelectedItem(new ComboItemSearchPatternType(type));
		addRow("Match:", wndComboPatternType, null);
	}

	private void addRow(String label, JComponent field, String text) {
		if (field instanceof JTextField) {
			((JTextField) field).setText(text);
		}
		// Each row adds exactly two components, label then field, so count/2 is the next free row;
		// after the header name and value rows the count is 4, which puts Match on row 2.
		int row = wndPanelFields.getComponentCount() / 2;
		JLabel wndLabel = new JLabel(label);
		wndLabel.setLabelFor(field);
		wndPanelFields.add(wndLabel, new GridBagConstraints(0, row, 1, 1, 0, 0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(0, 0, 6, 8), 0, 0));
		// Only the field column has weightx 1 and horizontal fill, so it takes all extra width
		// while the labels keep their natural size.
		wndPanelFields.add(field, new GridBagConstraints(1, row, 1, 1, 1, 0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, new Insets(0, 0, 6, 0), 0, 0));
	}

	/**
	 * Checks the fields and writes them into the requirement. Returns null when written, else the
	 * reason it was refused (the requirement is left as it was).
	 */
	public String storeValues() {
		String text = wndTextValue.getText().trim();
		// Read before branching, for every type, including the time range, which never uses it.
		SearchPatternType type = ((ComboItemSearchPatternType) wndComboPatternType.getSelectedItem()).getValue();

		if (desc instanceof TimeRangeReqDesc) {
			Date from = (Date) wndSpinnerFrom.getValue();
			Date to = (Date) wndSpinnerTo.getValue();
			// Equal start and end are refused as well; the start must be strictly before the end.
			if (!from.before(to)) {
				return "The time range must end after it starts.";
			}
			((TimeRangeReqDesc) desc).setFrom(from);
			((TimeRangeReqDesc) desc).setTo(to);
			return null;
		}
		// Checked ahead of the type branches, so every type except the time range needs a
		// non-blank first field.
		if (text.isEmpty()) {
			return "The value cannot be empty.";
		}
		if (desc instanceof MessageHeaderReqDesc) {
			String value = wndTextHeaderValue.getText().trim();
			if (value.isEmpty()) {
				return "The header value cannot be empty.";
			}
			((MessageHeaderReqDesc) desc).setHeaderName(text);
			((MessageHeaderReqDesc) desc).setHeaderValue(value);
			((MessageHeaderReqDesc) desc).setPatternType(type);
		} else if (desc instanceof PatternReqDesc) {
			((PatternReqDesc) desc).setPattern(text);
			((PatternReqDesc) desc).setPatternType(type);
		} else if (desc instanceof MessageKeywordSearchingReqDesc) {
			ArrayList<String> keywords = new ArrayList<String>();
			// split drops trailing empty strings, and blank pieces are skipped here: " a, ,b ,"
			// gives [" a", " ", "b "], which trims to [a, b].
			for (String keyword : text.split(",")) {
				if (!keyword.trim().isEmpty()) {
					keywords.add(keyword.trim());
				}
			}
			// Input made only of commas and spaces, such as ", ,", passes the earlier non-empty
			// check but yields no keyword, so it is refused here.
			if (keywords.isEmpty()) {
				return "The value cannot be empty.";
			}
			((MessageKeywordSearchingReqDesc) desc).setKeywords(keywords);
			((MessageKeywordSearchingReqDesc) desc).setPatternType(type);
		} else if (desc instanceof MessageSenderIsUserReqDesc) {
			((MessageSenderIsUserReqDesc) desc).setUser(text);
		} else if (desc instanceof MessageRecipientIsUserReqDesc) {
			((MessageRecipientIsUserReqDesc) desc).setUser(text);
		} else if (desc instanceof MessageSenderIsInGroupReqDesc) {
			((MessageSenderIsInGroupReqDesc) desc).setGroup(text);
		} else if (desc instanceof MessageRecipientIsInGroupReqDesc) {
			((MessageRecipientIsInGroupReqDesc) desc).setGroup(text);
		}
		// A type that matches none of the branches falls through to here and is reported as
		// written without any change.
		return null;
	}

	private final class ButtonOKAction implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent e) {
			try {
				// A refusal shows its message and returns before close, so the user can correct
				// the fields in the same dialog.
				String refusal = storeValues();
				if (refusal != null) {
					context.get(IUIMessageHandler.class).showMessageBox(refusal);
					return;
				}
				close(DialogResult.OK);
			} catch (Exception ex) {
				context.get(IUIMessageHandler.class).showException(ex);
			}
		}
	}
}
