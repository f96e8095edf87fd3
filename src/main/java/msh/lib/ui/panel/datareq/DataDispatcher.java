package msh.lib.ui.panel.datareq;

import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.SwingUtilities;

import msh.lib.base.dispatcher.iface.IDispatchCmd;
import msh.lib.base.dispatcher.iface.IDispatchListener;

/**
 * Routes data requests: sendRequest hands a request to the receivers (which answer it),
 * replyRequest hands the answer to the senders, on the Swing event thread.
 */
public class DataDispatcher {

	private static final DataDispatcher instance = new DataDispatcher();

	private final CopyOnWriteArrayList<IDispatchListener> receivers = new CopyOnWriteArrayList<IDispatchListener>();
	private final CopyOnWriteArrayList<IDispatchListener> senders = new CopyOnWriteArrayList<IDispatchListener>();

	public static DataDispatcher getInstance() {
		return instance;
	}

	public void registerReceiver(IDispatchListener receiver) {
		receivers.addIfAbsent(receiver);
	}

	public void unregisterReceiver(IDispatchListener receiver) {
		receivers.remove(receiver);
	}

	public void registerSender(IDispatchListener sender) {
		senders.addIfAbsent(sender);
	}

	public void unregisterSender(IDispatchListener sender) {
		senders.remove(sender);
	}

	public void sendRequest(IDispatchCmd req) throws Exception {
		for (IDispatchListener receiver : receivers) {
			receiver.invoke(req);
		}
	}

	public void replyRequest(final IDispatchCmd req) throws Exception {
		if (SwingUtilities.isEventDispatchThread()) {
			deliverReply(req);
		} else {
			SwingUtilities.invokeLater(() -> deliverReply(req));
		}
	}

	/**
	 * A sender that fails is reported to the default handler; the others still get the reply.
	 */
	private void deliverReply(IDispatchCmd req) {
		for (IDispatchListener sender : senders) {
			try {
				sender.invoke(req);
			} catch (Exception ex) {
				Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
				if (handler != null) handler.uncaughtException(Thread.currentThread(), ex);
			}
		}
	}
}
