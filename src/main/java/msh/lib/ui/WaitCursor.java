package msh.lib.ui;

import java.awt.Component;
import java.awt.Cursor;

import javax.swing.SwingUtilities;

/**
 * Shows the wait cursor over one window until hide is called.
 */
public class WaitCursor {

	private static Component window;

	public static void show(Component component) {
		window = component == null ? null : SwingUtilities.getRoot(component);
		if (window != null) window.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
	}

	public static void hide() {
		if (window != null) window.setCursor(Cursor.getDefaultCursor());
		window = null;
	}
}
