/*
 * Tree node holding one EventsHistoryPanel for a server, built in the constructor; its label is
 * the panel's title and its content page is that panel.
 */
package msh.app.lib.ui.panel.content.events;

import javax.swing.Icon;
import javax.swing.ImageIcon;

import msh.lib.base.iface.IContext;
import msh.lib.base.iface.IServerDesc;
import msh.lib.ui.panel.iface.IContentPanel;
import msh.lib.ui.tree.MshTreeNode;

/**
 * Tree node of a server's events history.
 */
public class EventsHistoryNode extends MshTreeNode {

	private static final long serialVersionUID = -3059129851468270315L;

	private final EventsHistoryPanel panel;

	public EventsHistoryNode(IContext context, IServerDesc serverDesc, TransformTextMessageLogToHtml transform) {
		panel = new EventsHistoryPanel(context, serverDesc, transform);
	}

	@Override
	public String toString() {
		return panel.getTitle();
	}

	@Override
	public IContentPanel getContentPanel() {
		return panel;
	}

	@Override
	public Icon getIcon() {
		// A new icon is loaded from the class path on each call.
		return new ImageIcon(EventsHistoryNode.class.getResource("/resources/view_menu.gif"));
	}

	@Override
	public void dispose() {
		// Unregisters the panel from the data dispatcher and closes any open message dialog.
		panel.dispose();
	}
}
