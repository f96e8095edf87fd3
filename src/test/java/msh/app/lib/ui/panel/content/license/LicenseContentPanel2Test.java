/*
 * Imports a license key file through the license panel, once against a server module stub and once
 * for a test server. setUp picks a free port, starts the stub on a temporary data folder and
 * registers a data sender with the shared dispatcher; tearDown undoes all three. importKey builds
 * the panel for a fresh settings request, writes a temporary key file and imports it on the event
 * thread. The tests then check the panel state, its labels and the license type on the request,
 * and for the stub also the key file written under its data folder.
 */
package msh.app.lib.ui.panel.content.license;

import static msh.app.lib.ui.dlg.DialogAnswer.onEdt;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import msh.app.lib.ServerDesc;
import msh.app.lib.ServerDescTest;
import msh.app.lib.UserCredentials;
import msh.app.lib.license.LicenseType;
import msh.app.lib.settings.GetServerSettingsReq;
import msh.ds.admin.context.Context;
import msh.ds.admin.data.receiver.RemoteDataSender;
import msh.ds.admin.tree.license.LicensePanel;
import msh.ds.lib.DEFS;
import msh.lib.base.iface.IServerDesc;
import msh.lib.ui.ContentPanelState;
import msh.lib.ui.panel.datareq.DataDispatcher;
import msh.stubs.server.ServerModuleStub;

public class LicenseContentPanel2Test {

	private final RemoteDataSender sender = new RemoteDataSender();
	private ServerModuleStub stub;
	private File data;
	private int port;
	private LicenseContentPanel2 panel;

	@Before
	public void setUp() throws Exception {
		try (ServerSocket socket = new ServerSocket(0)) {
			port = socket.getLocalPort();
		}
		data = Files.createTempDirectory("stub").toFile();
		stub = ServerModuleStub.start(port, data, "admin", "secret", DEFS.APP_VERSION);
		DataDispatcher.getInstance().registerReceiver(sender);
	}

	@After
	public void tearDown() {
		DataDispatcher.getInstance().unregisterReceiver(sender);
		panel.dispose();
		stub.stop();
	}

	/**
	 * The request is returned so a test can check the license the server answered with.
	 */
	private GetServerSettingsReq importKey(IServerDesc desc) throws Exception {
		GetServerSettingsReq req = new GetServerSettingsReq(desc);
		panel = new LicensePanel(Context.getInstance(), req);
		File key = File.createTempFile("license", ".key");
		Files.writeString(key.toPath(), "KEY-123");
		// The assertions follow directly, with no until, so they rely on the import having
		// finished when onEdt returns.
		onEdt(() -> panel.importLicenseKey(key.getPath()));
		return req;
	}

	@Test
	public void importedKeyIsSentAndTheServerAnswersDemo() throws Exception {
		GetServerSettingsReq req = importKey(new ServerDesc("localhost", port, new UserCredentials("admin", "secret")));
		assertEquals(ContentPanelState.NORMAL, panel.getState());
		assertEquals("Demo", panel.wndLabelType.getText());
		assertEquals(LicenseType.Demo, req.getLicense().getType());
		assertTrue(panel.wndLabelInfo.getText().startsWith("License key sent."));
		// The stub must store the sent key unchanged at license/license.key under its data folder.
		assertEquals("KEY-123", Files.readString(new File(data, "license/license.key").toPath()));
	}

	@Test
	public void aTestServerCannotTakeAKey() throws Exception {
		importKey(new ServerDescTest());
		// A test server cannot take the key: the panel ends in the error state with a fixed
		// message.
		assertEquals(ContentPanelState.ERROR, panel.getState());
		assertEquals("The license key was not imported.", panel.wndLabelInfo.getText());
	}
}
