/*
 * Offers two mutually exclusive radio buttons for where a signature is inserted and maps them to
 * and from SignaturePositionType. The page starts with "above quoted text" selected, setActions
 * can replace that with the position of an existing add-signature action, and getPosition reads
 * the current choice.
 */
package msh.app.lib.ui.wizard;

import java.awt.BorderLayout;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import msh.app.lib.SignaturePositionType;
import msh.app.lib.action.desc.AddSignatureActionDesc;
import msh.app.lib.action.iface.IActionDesc;
import msh.app.lib.action.iface.IActionDescCollection;
import msh.lib.base.iface.IContext;

/**
 * Where the signature goes: above a reply's quoted part or at the bottom of the message.
 */
public class WizardPageSignaturePosition extends AbstractWizardPage {

	private static final long serialVersionUID = -8121744734069384025L;
	private final JRadioButton wndRadioAboveQuoted = new JRadioButton("Insert signature above the quoted text of a reply");
	private final JRadioButton wndRadioBottom = new JRadioButton("Insert signature at the bottom of the message");

	public WizardPageSignaturePosition(IContext context) {
		super("Position", "Choose where the signature is inserted.");
		JPanel content = getContent();
		content.setLayout(new BorderLayout());
		content.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		ButtonGroup group = new ButtonGroup();
		group.add(wndRadioAboveQuoted);
		group.add(wndRadioBottom);
		wndRadioAboveQuoted.setMnemonic('q');
		wndRadioBottom.setMnemonic('b');
		// Starts the group with the choice that getPosition also reports whenever Bottom is not
		// selected.
		wndRadioAboveQuoted.setSelected(true);
		JPanel panel = new JPanel(new GridLayout(2, 1));
		panel.add(wndRadioAboveQuoted);
		panel.add(wndRadioBottom);
		content.add(panel, BorderLayout.NORTH);
	}

	public SignaturePositionType getPosition() {
		// Only the Bottom button is checked, so any other state maps to ABOVE_QUOTED_TEXT.
		return wndRadioBottom.isSelected() ? SignaturePositionType.BOTTOM : SignaturePositionType.ABOVE_QUOTED_TEXT;
	}

	/** Reads the position of the first action when it adds a signature. */
	public void setActions(IActionDescCollection actions) {
		IActionDesc first = actions.getFirst();
		// instanceof is false for null and for other action types, and in those cases the buttons
		// keep their current selection.
		if (first instanceof AddSignatureActionDesc) {
			boolean bottom = ((AddSignatureActionDesc) first).getPosition() == SignaturePositionType.BOTTOM;
			// Both buttons are set because setSelected(false) does not clear a button inside a
			// ButtonGroup. The selection changes through the call that passes true.
			wndRadioBottom.setSelected(bottom);
			wndRadioAboveQuoted.setSelected(!bottom);
		}
	}
}
