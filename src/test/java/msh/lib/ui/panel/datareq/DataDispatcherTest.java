/*
 * Tests DataDispatcher routing. sendRequest must reach registered receivers only. A reply made
 * with replyRequest from a background thread must reach registered senders only, and on the Swing
 * event thread. The second test checks that setting an exception on a DataRequest turns its type
 * into ERROR.
 */
package msh.lib.ui.panel.datareq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.swing.SwingUtilities;

import org.junit.Test;

import msh.lib.base.dispatcher.iface.IDispatchCmd;
import msh.lib.base.dispatcher.iface.IDispatchListener;

public class DataDispatcherTest {

	/**
	 * Smallest DataRequest subclass, built with null as the base constructor's argument.
	 */
	static class Req extends DataRequest {
		private static final long serialVersionUID = 1L;

		Req() {
			super(null);
		}
	}

	@Test
	public void requestReachesReceiversOnlyAndReplyReachesSendersOnEventThread() throws Exception {
		final List<String> seen = new CopyOnWriteArrayList<String>();
		final CountDownLatch replied = new CountDownLatch(1);
		IDispatchListener receiver = new IDispatchListener() {
			@Override
			public void invoke(IDispatchCmd cmd) throws Exception {
				seen.add("receiver");
				((Req) cmd).setType(EnumRequestType.UPDATE);
				// The reply comes from a new thread, so a sender running on the event thread shows
				// that the dispatcher moved the call there.
				new Thread(() -> {
					try {
						DataDispatcher.getInstance().replyRequest(cmd);
					} catch (Exception ex) {
						throw new RuntimeException(ex);
					}
				}).start();
			}
		};
		IDispatchListener sender = new IDispatchListener() {
			@Override
			public void invoke(IDispatchCmd cmd) throws Exception {
				seen.add(SwingUtilities.isEventDispatchThread() ? "sender on EDT" : "sender elsewhere");
				replied.countDown();
			}
		};
		DataDispatcher.getInstance().registerReceiver(receiver);
		DataDispatcher.getInstance().registerSender(sender);
		try {
			DataDispatcher.getInstance().sendRequest(new Req());
			assertTrue(replied.await(5, TimeUnit.SECONDS));
			// Runs an empty task on the event thread and waits for it. Any dispatcher work queued
			// there ahead of it has then run, so an extra call would already be in the list.
			SwingUtilities.invokeAndWait(() -> { });
			// Exactly two entries: the receiver never got the reply, and the sender never got the
			// request.
			assertEquals(List.of("receiver", "sender on EDT"), seen);
		} finally {
			DataDispatcher.getInstance().unregisterReceiver(receiver);
			DataDispatcher.getInstance().unregisterSender(sender);
		}
	}

	@Test
	public void setExceptionMarksTheRequestFailed() {
		Req req = new Req();
		req.setException(new Exception("x"));
		assertEquals(EnumRequestType.ERROR, req.getType());
	}
}
