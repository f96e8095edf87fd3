package msh.lib.base.dispatcher;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import msh.lib.base.dispatcher.iface.IDispatchCmd;
import msh.lib.base.dispatcher.iface.IDispatchListener;

/**
 * Like AbstractMultiDispatchListener, but the "proceed" methods run one after another on the
 * listener's own worker thread, so slow work never blocks the caller.
 */
public abstract class AbstractMultiDispatchListenerAsync implements IDispatchListener {

	private final ExecutorService worker = Executors.newSingleThreadExecutor(r -> {
		Thread t = new Thread(r, getClass().getSimpleName());
		t.setDaemon(true);
		return t;
	});

	@Override
	public void invoke(final IDispatchCmd cmd) throws Exception {
		final MultiMethodEx mm = MultiMethodEx.getMultiMethod(getClass(), "proceed");
		if (mm.find(cmd) == null) return;
		worker.execute(() -> {
			try {
				mm.invoke(this, cmd);
			} catch (Exception ex) {
				Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
				if (handler != null) handler.uncaughtException(Thread.currentThread(), ex);
			}
		});
	}
}
