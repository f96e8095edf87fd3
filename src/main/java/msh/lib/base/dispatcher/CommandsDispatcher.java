/*
 * A single process-wide dispatcher hands each command to the listeners synchronously, on the
 * sender's thread.
 */
package msh.lib.base.dispatcher;

import java.util.concurrent.CopyOnWriteArrayList;

import msh.lib.base.dispatcher.iface.IDispatchCmd;
import msh.lib.base.dispatcher.iface.IDispatchListener;

/**
 * Sends every command to every registered handler, in the order they registered.
 */
public class CommandsDispatcher {

	private static final CommandsDispatcher instance = new CommandsDispatcher();

	/**
	 * A copy-on-write list lets handlers register or unregister during a send; the loop walks a
	 * snapshot, and addIfAbsent keeps duplicates out.
	 */
	private final CopyOnWriteArrayList<IDispatchListener> handlers = new CopyOnWriteArrayList<IDispatchListener>();

	public static CommandsDispatcher getInstance() {
		return instance;
	}

	public void registerHandler(IDispatchListener handler) {
		handlers.addIfAbsent(handler);
	}

	public void unregisterHandler(IDispatchListener handler) {
		handlers.remove(handler);
	}

	/**
	 * The first listener that throws stops delivery to the later ones, and its exception reaches
	 * the caller.
	 */
	public void sendCommand(IDispatchCmd cmd) throws Exception {
		for (IDispatchListener handler : handlers) {
			handler.invoke(cmd);
		}
	}
}
