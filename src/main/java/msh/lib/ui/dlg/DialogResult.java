/*
 * The ways a dialog can end, as reported by DlgBase.
 */
package msh.lib.ui.dlg;

public enum DialogResult {
	OK, Cancel, Close
}
