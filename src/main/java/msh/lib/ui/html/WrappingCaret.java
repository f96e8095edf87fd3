package msh.lib.ui.html;

import javax.swing.JTextPane;
import javax.swing.text.DefaultCaret;

/**
 * The pane's caret; it keeps the caret in view as the text wraps.
 */
public class WrappingCaret extends DefaultCaret {

	private static final long serialVersionUID = -5403524924003539185L;

	public WrappingCaret(JTextPane pane) {
		setBlinkRate(pane.getCaret().getBlinkRate());
		setUpdatePolicy(DefaultCaret.UPDATE_WHEN_ON_EDT);
		pane.setCaret(this);
	}
}
