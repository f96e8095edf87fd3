/*
 * Subclasses call close with a result from their buttons; showDialog blocks until then.
 */
package msh.lib.ui.dlg;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.WindowConstants;

/**
 * Modal dialog that answers how it was closed; closing its window counts as Cancel.
 */
public class DlgBase extends JDialog {

	private static final long serialVersionUID = 8265153063383522516L;

	private DialogResult result = DialogResult.Cancel;

	public DlgBase() {
		this(null);
	}

	public DlgBase(JFrame owner) {
		// Modal, so setVisible(true) in showDialog blocks until the dialog is hidden.
		super(owner, true);
		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
	}

	public void close(DialogResult result) {
		this.result = result;
		// Hiding ends the modal wait in showDialog, which then reads this result.
		setVisible(false);
		dispose();
	}

	public DialogResult getDialogResult() {
		return result;
	}

	public DialogResult showDialog() {
		// Reset so that a dialog shown again does not report its previous result.
		result = DialogResult.Cancel;
		setVisible(true);
		return result;
	}
}
