package msh.app.lib.ui.commands;

import msh.lib.base.dispatcher.iface.IDispatchCmd;
import msh.lib.base.iface.IServerDesc;

/**
 * Adds a server node to the tree and asks the server for its settings.
 */
public class CmdAddServerNode implements IDispatchCmd {

	private final IServerDesc serverDesc;

	public CmdAddServerNode(IServerDesc serverDesc) {
		this.serverDesc = serverDesc;
	}

	public IServerDesc getServerDesc() {
		return serverDesc;
	}
}
