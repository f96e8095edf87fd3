package msh.lib.ui;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.JSplitPane;

public class SplitPaneHelper {

	/**
	 * Sets the divider as a share of the pane; before the pane is laid out, once it gets its size.
	 */
	public static void setDividerLocation(final JSplitPane pane, final double location) {
		if (pane.getWidth() > 0 && pane.getHeight() > 0) {
			pane.setDividerLocation(location);
			return;
		}
		pane.addComponentListener(new ComponentAdapter() {
			@Override
			public void componentResized(ComponentEvent e) {
				pane.removeComponentListener(this);
				pane.setDividerLocation(location);
			}
		});
	}
}
