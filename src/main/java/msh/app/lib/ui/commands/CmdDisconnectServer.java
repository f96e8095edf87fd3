package msh.app.lib.ui.commands;

import msh.lib.base.dispatcher.iface.IDispatchCmd;
import msh.lib.base.iface.IServerDesc;

/**
 * Removes a server node from the tree (asking first when it holds unsaved changes).
 */
public class CmdDisconnectServer implements IDispatchCmd {

	private final IServerDesc desc;

	public CmdDisconnectServer(IServerDesc desc) {
		this.desc = desc;
	}

	public IServerDesc getDesc() {
		return desc;
	}
}
