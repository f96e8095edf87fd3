/*
 * Drives RemoteDataReceiver and RemoteDataSender through the shared DataDispatcher against a
 * ServerModuleStub started on a free local port. Each test sends a request, waits for the same
 * request object to come back through the collector, and then reads its type, exception and
 * payload. The main test connects, saves a changed rule, restarts the stub over the same data
 * directory and checks that the rule and token come back. The other tests cover no listener, a
 * version mismatch and a wrong password. Registration is class-wide, so the queue is static and
 * ask clears it before each request.
 */
package msh.ds.admin.data.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import msh.app.lib.ServerDesc;
import msh.app.lib.UserCredentials;
import msh.app.lib.license.LicenseType;
import msh.app.lib.settings.GetServerSettingsReq;
import msh.app.lib.settings.SaveServerSettingsReq;
import msh.ds.lib.DEFS;
import msh.ds.lib.DisclaimerRule;
import msh.ds.lib.settings.ServerSettings;
import msh.lib.base.VersionInfo;
import msh.lib.base.dispatcher.iface.IDispatchCmd;
import msh.lib.base.dispatcher.iface.IDispatchListener;
import msh.lib.base.iface.IServerDesc;
import msh.lib.ui.panel.datareq.DataDispatcher;
import msh.lib.ui.panel.datareq.DataRequest;
import msh.lib.ui.panel.datareq.EnumRequestType;
import msh.stubs.server.ServerModuleStub;

/**
 * Connects, saves and reloads through the console's receiver and sender against the server-module
 * stand-in, and checks each error path.
 */
public class RemoteServerTest {

	/**
	 * Filled by the collector listener; a blocking queue lets ask wait with a timeout while the
	 * reply arrives from another thread.
	 */
	private static final BlockingQueue<IDispatchCmd> replies = new LinkedBlockingQueue<IDispatchCmd>();
	/**
	 * Registered as a sender, so every reply the dispatcher sends back lands in replies.
	 */
	private static final IDispatchListener collector = cmd -> replies.add(cmd);
	private static final RemoteDataReceiver receiver = new RemoteDataReceiver();
	private static final RemoteDataSender sender = new RemoteDataSender();

	@BeforeClass
	public static void register() {
		// The receiver handles get requests and the sender handles saves, so both must be
		// registered before any test runs.
		DataDispatcher.getInstance().registerReceiver(receiver);
		DataDispatcher.getInstance().registerReceiver(sender);
		DataDispatcher.getInstance().registerSender(collector);
	}

	@AfterClass
	public static void unregister() {
		DataDispatcher.getInstance().unregisterReceiver(receiver);
		DataDispatcher.getInstance().unregisterReceiver(sender);
		DataDispatcher.getInstance().unregisterSender(collector);
	}

	/**
	 * Binding port 0 lets the operating system pick a free port; closing the socket releases it
	 * for the stub, or leaves it unused for the refused-connection test.
	 */
	private static int freePort() throws Exception {
		try (ServerSocket socket = new ServerSocket(0)) {
			return socket.getLocalPort();
		}
	}

	private static <T extends DataRequest> T ask(T req) throws Exception {
		// Clearing first keeps a late reply to an earlier request from being taken as this one's.
		replies.clear();
		DataDispatcher.getInstance().sendRequest(req);
		// poll returns null after 30 seconds with no reply, which then fails the identity check
		// with "no reply".
		IDispatchCmd reply = replies.poll(30, TimeUnit.SECONDS);
		// Reference equality: the reply is expected to be the very request object that was sent,
		// filled in.
		assertTrue("no reply", reply == req);
		return req;
	}

	private static IServerDesc desc(int port, String password) {
		return new ServerDesc("127.0.0.1", port, new UserCredentials("admin", password));
	}

	@Test
	public void connectSaveAndReloadAfterRestart() throws Exception {
		// The same temporary directory is given to both stub starts, so the second one reads what
		// the first one saved.
		File data = Files.createTempDirectory("stand-in").toFile();
		int port = freePort();
		IServerDesc desc = desc(port, "secret");
		ServerModuleStub stub = ServerModuleStub.start(port, data, "admin", "secret", DEFS.APP_VERSION);
		String token;
		try {
			GetServerSettingsReq get = ask(new GetServerSettingsReq(desc));
			assertEquals(EnumRequestType.UPDATE, get.getType());
			assertTrue(desc.isConnected());
			assertEquals(LicenseType.Demo, get.getLicense().getType());
			// Kept to check after the restart that the token read from the data directory is the
			// same one.
			token = get.getToken();

			ServerSettings settings = (ServerSettings) get.getSettings();
			settings.getDisclaimerRules().getActions().add(new DisclaimerRule("Footer"));
			// Marked dirty by hand; a successful save is expected to clear the flag, while the
			// wrong-password test expects it to stay set.
			settings.setDirty(true);
			SaveServerSettingsReq save = ask(new SaveServerSettingsReq(desc, settings));
			assertEquals(EnumRequestType.UPDATE, save.getType());
			assertFalse(settings.isDirty());
		} finally {
			// Stopped in finally so the port is released for the restart even when an assertion
			// fails.
			stub.stop();
		}

		stub = ServerModuleStub.start(port, data, "admin", "secret", DEFS.APP_VERSION);
		try {
			GetServerSettingsReq get = ask(new GetServerSettingsReq(desc));
			assertEquals(EnumRequestType.UPDATE, get.getType());
			// getFirst returns the one rule added before the save, now read back from disk.
			assertEquals("Footer", ((ServerSettings) get.getSettings()).getDisclaimerRules().getActions().getFirst().getActionName());
			assertEquals(token, get.getToken());
		} finally {
			stub.stop();
		}
	}

	@Test
	public void nothingListeningRepliesErrorWithTheReason() throws Exception {
		// A port freed by freePort has no listener, so the connect fails and the reply carries the
		// socket's refusal message.
		GetServerSettingsReq get = ask(new GetServerSettingsReq(desc(freePort(), "secret")));
		assertEquals(EnumRequestType.ERROR, get.getType());
		assertTrue(get.getException().getMessage(), get.getException().getMessage().contains("Connection refused"));
	}

	@Test
	public void otherVersionIsRefused() throws Exception {
		int port = freePort();
		// The stub reports version 2.3.4 instead of DEFS.APP_VERSION, and the error message is
		// expected to name that version.
		ServerModuleStub stub = ServerModuleStub.start(port, Files.createTempDirectory("stand-in").toFile(), "admin", "secret", new VersionInfo(2, 3, 4));
		try {
			GetServerSettingsReq get = ask(new GetServerSettingsReq(desc(port, "secret")));
			assertEquals(EnumRequestType.ERROR, get.getType());
			assertTrue(get.getException().getMessage().contains("Server module in different version (2.3.4)"));
		} finally {
			stub.stop();
		}
	}

	@Test
	public void wrongPasswordFailsSaveAndKeepsSettingsDirty() throws Exception {
		int port = freePort();
		ServerModuleStub stub = ServerModuleStub.start(port, Files.createTempDirectory("stand-in").toFile(), "admin", "secret", DEFS.APP_VERSION);
		try {
			ServerSettings settings = new ServerSettings();
			settings.setDirty(true);
			// The password differs from the one the stub was started with, so the login fails.
			SaveServerSettingsReq save = ask(new SaveServerSettingsReq(desc(port, "wrong"), settings));
			assertEquals(EnumRequestType.ERROR, save.getType());
			assertTrue(save.getException().getMessage().contains("Wrong login or password"));
			// A failed save must leave the settings dirty so the change is not lost.
			assertTrue(settings.isDirty());
		} finally {
			stub.stop();
		}
	}
}
