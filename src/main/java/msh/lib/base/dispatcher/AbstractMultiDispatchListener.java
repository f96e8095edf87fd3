package msh.lib.base.dispatcher;

import msh.lib.base.dispatcher.iface.IDispatchCmd;
import msh.lib.base.dispatcher.iface.IDispatchListener;

/**
 * Hands each command to the subclass's "proceed" method that takes it.
 */
public abstract class AbstractMultiDispatchListener implements IDispatchListener {

	@Override
	public void invoke(IDispatchCmd cmd) throws Exception {
		MultiMethodEx.getMultiMethod(getClass(), "proceed").invoke(this, cmd);
	}
}
