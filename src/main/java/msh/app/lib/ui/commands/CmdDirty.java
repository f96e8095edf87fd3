package msh.app.lib.ui.commands;

import msh.lib.base.dispatcher.iface.IDispatchCmd;
import msh.lib.base.iface.IServerDesc;

/**
 * Unsaved changes: CmdDirty(server) marks that server as changed (value true); CmdDirty(false) is
 * sent once no server holds unsaved changes any more.
 */
public class CmdDirty implements IDispatchCmd {

	private final IServerDesc serverDesc;
	private final boolean value;

	public CmdDirty(IServerDesc serverDesc) {
		this.serverDesc = serverDesc;
		this.value = true;
	}

	public CmdDirty(boolean value) {
		this.serverDesc = null;
		this.value = value;
	}

	/**
	 * @return the changed server, null for CmdDirty(boolean).
	 */
	public IServerDesc getServerDesc() {
		return serverDesc;
	}

	public boolean getValue() {
		return value;
	}
}
