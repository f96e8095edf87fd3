package msh.app.lib.ui.commands;

import msh.lib.base.dispatcher.iface.IDispatchCmd;
import msh.lib.base.iface.IServerDesc;

/**
 * Shows one node of a server in the tree: type "tools" or "license".
 */
public class CmdExpandTreeNode implements IDispatchCmd {

	private final IServerDesc serverDesc;
	private final String type;

	public CmdExpandTreeNode(IServerDesc serverDesc, String type) {
		this.serverDesc = serverDesc;
		this.type = type;
	}

	public IServerDesc getServerDesc() {
		return serverDesc;
	}

	public String getType() {
		return type;
	}
}
