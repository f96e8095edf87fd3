/*
 * Tree node for the start page: it builds one StartPagePanel from the given context when
 * constructed, returns that same panel as its content, and uses the panel's title as its label in
 * the tree.
 */
package msh.app.lib.ui.panel.content.startpage;

import msh.lib.base.iface.IContext;
import msh.lib.ui.panel.iface.IContentPanel;
import msh.lib.ui.tree.MshTreeNode;

/**
 * First node of the tree: the start page.
 */
public class StartPageNode extends MshTreeNode {

	private static final long serialVersionUID = 2518904861735462381L;

	private final StartPagePanel panel;

	public StartPageNode(IContext context) {
		panel = new StartPagePanel(context);
	}

	@Override
	public String toString() {
		return panel.getTitle();
	}

	@Override
	public IContentPanel getContentPanel() {
		return panel;
	}
}
