/*
 * After the base selection listener handles a change of selection, broadcasts a refresh command
 * and then asks the newly selected node's content panel to update.
 */
package msh.ds.admin.tree;

import msh.app.lib.ui.commands.CmdRefresh;
import msh.lib.base.dispatcher.CommandsDispatcher;
import msh.lib.base.iface.IContext;
import msh.lib.ui.panel.iface.IContentPanel;
import msh.lib.ui.panel.iface.IContentPanelContainer;
import msh.lib.ui.tree.MshTreeNode;
import msh.lib.ui.tree.TreeSelectionListener;

//========================================================================
public class AdminTreeListener extends TreeSelectionListener {
	//----------------------------------------------------------------
	public AdminTreeListener(IContext context, IContentPanelContainer panelContainer) {
		super(context, panelContainer);
	}

	//----------------------------------------------------------------
	@Override
	public void afterValueChanged(MshTreeNode node) throws Exception {
		CommandsDispatcher.getInstance().sendCommand(new CmdRefresh());

		// Both the node and its content panel must be non-null here, since neither is checked
		// before use.
		IContentPanel contentPanel = node.getContentPanel();
		contentPanel.update();
	}
}
