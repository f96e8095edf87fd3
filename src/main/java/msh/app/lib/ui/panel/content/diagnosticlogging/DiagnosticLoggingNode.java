/*
 * Puts the diagnostic logging page into the tree. The node builds its DiagnosticLoggingPanel once,
 * hands it out as its content panel, and takes its label from the panel's title.
 */
package msh.app.lib.ui.panel.content.diagnosticlogging;

import javax.swing.Icon;
import javax.swing.ImageIcon;

import msh.app.lib.settings.ServerConfig;
import msh.lib.base.iface.IContext;
import msh.lib.base.iface.IServerDesc;
import msh.lib.ui.panel.iface.IContentPanel;
import msh.lib.ui.tree.MshTreeNode;

/**
 * Tree node of a server's diagnostic logging setting.
 */
public class DiagnosticLoggingNode extends MshTreeNode {

	private static final long serialVersionUID = 2306497305218741096L;

	private final DiagnosticLoggingPanel panel;

	public DiagnosticLoggingNode(IContext context, IServerDesc serverDesc, ServerConfig config) {
		// The panel gets the same ServerConfig object, so its edits land in that configuration.
		panel = new DiagnosticLoggingPanel(context, serverDesc, config);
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
		// A new ImageIcon is loaded from the resource on every call.
		return new ImageIcon(DiagnosticLoggingNode.class.getResource("/resources/rack.gif"));
	}
}
