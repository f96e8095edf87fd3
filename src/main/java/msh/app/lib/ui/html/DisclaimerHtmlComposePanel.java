package msh.app.lib.ui.html;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.text.Element;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLDocument;

import msh.app.lib.ldap.LdapType;
import msh.app.lib.ldap.iface.ILdapAttribute;
import msh.app.lib.ldap.iface.ILdapAttributes;
import msh.app.lib.ldap.iface.ILdapSettings;
import msh.app.lib.ldap.scheme.LdapSchema;
import msh.app.lib.ui.dlg.DlgSingleLineTextInput;
import msh.lib.base.iface.IContext;
import msh.lib.base.iface.IServicesContainer;
import msh.lib.base.iface.IUIEnvContext;
import msh.lib.base.iface.IUIMessageHandler;
import msh.lib.ui.dlg.DialogResult;
import msh.lib.ui.html.HtmlComposePanel;

/**
 * Html designer for templates: an HtmlComposePanel under a toolbar that inserts links, images and
 * LDAP fields (${ldap:name}, from the ILdapSettings in the services container).
 */
public class DisclaimerHtmlComposePanel extends JPanel {

	private static final long serialVersionUID = -6213554837806185514L;

	private final IContext context;
	private final IServicesContainer data;
	private HtmlComposePanel wndHtmlPane;
	private JButton wndButtonLink;
	private JButton wndButtonImage;
	private JButton wndButtonInsertField;

	public DisclaimerHtmlComposePanel(IContext context, IServicesContainer data) {
		this.context = context;
		this.data = data;
		setLayout(new BorderLayout(0, 0));

		JToolBar wndToolbar = new JToolBar();
		wndToolbar.setFloatable(false);
		add(wndToolbar, BorderLayout.NORTH);

		wndButtonLink = new JButton("Link...");
		wndButtonLink.setToolTipText("Insert Link");
		wndButtonLink.addActionListener(new ButtonLinkAction());
		wndToolbar.add(wndButtonLink);

		wndButtonImage = new JButton("Image...");
		wndButtonImage.setToolTipText("Insert Image");
		wndButtonImage.addActionListener(new ButtonImageAction());
		wndToolbar.add(wndButtonImage);

		wndButtonInsertField = new JButton("Insert Field");
		wndButtonInsertField.setIcon(new ImageIcon(DisclaimerHtmlComposePanel.class.getResource("/resources/view_menu.gif")));
		wndButtonInsertField.setToolTipText("Insert Ldap Variable");
		wndButtonInsertField.addActionListener(new ButtonInsertFieldAction());
		// Like the Text tab's button, it is shown only once there are directory attributes to list.
		wndButtonInsertField.setVisible(getLdapFieldNames() != null);
		wndToolbar.add(wndButtonInsertField);

		wndHtmlPane = new HtmlComposePanel();
		// Imported templates often carry a charset meta tag; without this the pane drops them.
		wndHtmlPane.getDocument().putProperty("IgnoreCharsetDirective", Boolean.TRUE);
		JScrollPane scrollPane = new JScrollPane(wndHtmlPane);
		add(scrollPane, BorderLayout.CENTER);
	}

	public void setHtmlSource(String html) {
		wndHtmlPane.setSource(html == null ? "" : html);
		// Offset 0 may lie in the head, which the designer does not show: start at the body.
		Element root = wndHtmlPane.getDocument().getDefaultRootElement();
		for (int i = 0; i < root.getElementCount(); i++) {
			if (HTML.Tag.BODY.toString().equals(root.getElement(i).getName())) {
				wndHtmlPane.setCaretPosition(root.getElement(i).getStartOffset());
			}
		}
	}

	/**
	 * The whole html document the designer holds.
	 */
	public String getHtmlSource() {
		try {
			return wndHtmlPane.getSource();
		} catch (Exception ex) {
			throw new IllegalStateException(ex);
		}
	}

	public void setEditable(boolean editable) {
		wndHtmlPane.setEditable(editable);
		wndButtonLink.setEnabled(editable);
		wndButtonImage.setEnabled(editable);
		wndButtonInsertField.setEnabled(editable);
	}

	public void setInsertVariablesButtonVisible(boolean visible) {
		wndButtonInsertField.setVisible(visible);
	}

	/**
	 * The names of the directory attributes, sorted; null when LDAP is off or its attributes were
	 * not read.
	 */
	private List<String> getLdapFieldNames() {
		ILdapSettings ldap = data == null ? null : data.get(ILdapSettings.class);
		LdapSchema schema = ldap == null || ldap.getType() == LdapType.NONE ? null : ldap.getSchema();
		ILdapAttributes attributes = schema == null ? null : schema.getEntryAttributes();
		if (attributes == null) {
			return null;
		}
		List<ILdapAttribute> list = new ArrayList<ILdapAttribute>();
		attributes.getIds().forEach(id -> list.add(attributes.get(id)));
		Collections.sort(list);
		List<String> names = new ArrayList<String>();
		list.forEach(attribute -> names.add(attribute.getName()));
		return names;
	}

	/**
	 * HtmlComposePanel's inserts put html at the start of a paragraph into the paragraph before
	 * (the head, for the first one), so there it goes in at the paragraph's start instead.
	 */
	private boolean insertAtParagraphStart(String html) throws Exception {
		HTMLDocument doc = (HTMLDocument) wndHtmlPane.getDocument();
		int caretPos = wndHtmlPane.getCaretPosition();
		Element paragraph = doc.getParagraphElement(caretPos);
		if (caretPos != paragraph.getStartOffset()) {
			return false;
		}
		int length = doc.getLength();
		doc.insertAfterStart(paragraph, html);
		// As after HtmlComposePanel's inserts, the caret lands just after what was inserted.
		wndHtmlPane.setCaretPosition(caretPos + doc.getLength() - length);
		return true;
	}

	/**
	 * Asks for one line of text; null when cancelled or left empty.
	 */
	private String askInput(String description, String label, char mnemonic, String value) {
		IUIEnvContext env = context == null ? null : context.get(IUIEnvContext.class);
		JFrame owner = env == null ? null : env.getMainFrame();
		DlgSingleLineTextInput dlg = new DlgSingleLineTextInput(owner, context);
		dlg.setTitle("Html Designer");
		dlg.setDlgDescription(description);
		dlg.setDlgInputLabel(label, mnemonic);
		dlg.setDlgInput(value);
		if (dlg.showDialog() != DialogResult.OK || dlg.getDlgInput().trim().isEmpty()) {
			return null;
		}
		return dlg.getDlgInput().trim();
	}

	private void showException(Exception ex) {
		IUIMessageHandler handler = context == null ? null : context.get(IUIMessageHandler.class);
		if (handler != null) {
			handler.showException(ex);
		}
	}

	private final class ButtonLinkAction implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent ev) {
			try {
				String url = askInput("Enter the address the link opens.", "Url:", 'u', "http://");
				if (url == null) {
					return;
				}
				String text = askInput("Enter the text the link shows.", "Text:", 't', url);
				if (text == null) {
					return;
				}
				if (!insertAtParagraphStart(String.format("<a href=\"%s\">%s</a>", url, text))) {
					wndHtmlPane.insertLink(text, url);
				}
				// Text typed next is not part of the link.
				wndHtmlPane.getInputAttributes().removeAttribute(HTML.Tag.A);
			} catch (Exception ex) {
				showException(ex);
			}
		}
	}

	private final class ButtonImageAction implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent ev) {
			try {
				String url = askInput("Enter the address of the image.", "Url:", 'u', "http://");
				if (url == null) {
					return;
				}
				if (!insertAtParagraphStart(String.format("<img src=\"%s\">", url))) {
					wndHtmlPane.insertImageUrl(url);
				}
			} catch (Exception ex) {
				showException(ex);
			}
		}
	}

	/**
	 * Lists the directory attributes; the chosen one goes in at the caret as ${ldap:name}.
	 */
	private final class ButtonInsertFieldAction implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent ev) {
			try {
				List<String> names = getLdapFieldNames();
				if (names == null) {
					IUIMessageHandler handler = context == null ? null : context.get(IUIMessageHandler.class);
					if (handler != null) {
						handler.showMessageBox("To use this option enable LDAP Directory Services and read its attributes first.");
					}
					return;
				}
				JPopupMenu popup = new JPopupMenu();
				for (String name : names) {
					JMenuItem mi = new JMenuItem(name);
					mi.addActionListener(new FieldAction());
					popup.add(mi);
				}
				popup.show(wndButtonInsertField, 0, wndButtonInsertField.getHeight());
			} catch (Exception ex) {
				showException(ex);
			}
		}
	}

	private final class FieldAction implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent ev) {
			try {
				String name = ((JMenuItem) ev.getSource()).getText();
				wndHtmlPane.insertText(String.format("${ldap:%s}", name));
				wndHtmlPane.requestFocusInWindow();
			} catch (Exception ex) {
				showException(ex);
			}
		}
	}
}
