/*
 * Builds a dialog with an optional description banner, a labelled text field, and OK and Cancel
 * buttons. Callers set the title, description, label and initial text, call showDialog, then read
 * getDlgInput. OK and Cancel close the dialog with the matching DialogResult. The text is returned
 * untrimmed, so trimming and empty checks are left to the caller.
 */
package msh.app.lib.ui.dlg;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import msh.lib.base.iface.IContext;
import msh.lib.ui.WindowPersistState;
import msh.lib.ui.dlg.DialogResult;
import msh.lib.ui.dlg.DlgBase;

/**
 * Asks for one line of text. The text is taken as entered; OK (or Enter) closes with OK.
 */
public class DlgSingleLineTextInput extends DlgBase {

	private static final long serialVersionUID = 2270409936412766081L;

	private JLabel wndLabelDescription;
	private JLabel wndLabelInput;
	private JTextField wndTextFieldInput;

	public DlgSingleLineTextInput(JFrame owner, IContext context) {
		super(owner);
		// Keeps the window at least 400 by 150 pixels whatever size pack computes.
		setMinimumSize(new Dimension(400, 150));
		getContentPane().setLayout(new BorderLayout(0, 0));

		wndLabelDescription = new JLabel();
		wndLabelDescription.setOpaque(true);
		wndLabelDescription.setForeground(Color.WHITE);
		wndLabelDescription.setBackground(Color.DARK_GRAY);
		// Hidden until setDlgDescription gets a non-empty text, so the dialog shows no empty dark
		// band.
		wndLabelDescription.setVisible(false);
		getContentPane().add(wndLabelDescription, BorderLayout.NORTH);

		JPanel fieldsPanel = new JPanel(new BorderLayout(5, 0));
		fieldsPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		wndLabelInput = new JLabel("Value:");
		fieldsPanel.add(wndLabelInput, BorderLayout.WEST);
		wndTextFieldInput = new JTextField();
		wndTextFieldInput.setColumns(30);
		wndLabelInput.setLabelFor(wndTextFieldInput);
		fieldsPanel.add(wndTextFieldInput, BorderLayout.CENTER);
		// Kept at the top so a taller window does not stretch the one-line field.
		JPanel centerPanel = new JPanel(new BorderLayout(0, 0));
		centerPanel.add(fieldsPanel, BorderLayout.NORTH);
		getContentPane().add(centerPanel, BorderLayout.CENTER);

		JPanel buttonPane = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		// GridLayout gives both buttons the same width with a 5-pixel gap. The right-aligned
		// FlowLayout around it keeps the pair at its preferred size on the right.
		JPanel buttons = new JPanel(new GridLayout(1, 0, 5, 0));
		JButton wndButtonOK = new JButton("OK");
		wndButtonOK.addActionListener(new ButtonOKAction());
		buttons.add(wndButtonOK);
		JButton wndButtonCancel = new JButton("Cancel");
		wndButtonCancel.addActionListener(new ButtonCancelAction());
		buttons.add(wndButtonCancel);
		buttonPane.add(buttons);
		getContentPane().add(buttonPane, BorderLayout.SOUTH);
		getRootPane().setDefaultButton(wndButtonOK);

		pack();
		new WindowPersistState(context, this);
	}

	/**
	 * Shown above the input; an empty or null description hides it.
	 */
	public void setDlgDescription(String description) {
		boolean visible = description != null && !description.isEmpty();
		// Wrapping the text in an html table with cellpadding 5 pads it inside the dark banner. In
		// the hidden case the text is cleared.
		wndLabelDescription.setText(visible ? "<html><table cellpadding=5><tr><td>" + description + "</td></tr></table></html>" : "");
		wndLabelDescription.setVisible(visible);
	}

	public void setDlgInputLabel(String label, char mnemonic) {
		wndLabelInput.setText(label);
		// The mnemonic moves focus to the text field, because the label was tied to it with
		// setLabelFor.
		wndLabelInput.setDisplayedMnemonic(mnemonic);
	}

	public void setDlgInput(String input) {
		wndTextFieldInput.setText(input);
	}

	public String getDlgInput() {
		// Returns the text exactly as typed, including surrounding spaces, whether or not the
		// dialog was confirmed.
		return wndTextFieldInput.getText();
	}

	private final class ButtonOKAction implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent e) {
			close(DialogResult.OK);
		}
	}

	private final class ButtonCancelAction implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent e) {
			close(DialogResult.Cancel);
		}
	}
}
