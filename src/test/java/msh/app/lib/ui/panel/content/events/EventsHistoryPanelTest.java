/*
 * Runs the events history panel against a server module stub on a free local port. The stub's data
 * folder holds two message events: msg-1 has a log with angle brackets plus a body, and msg-2 has
 * a one-line log. setUp starts the stub and registers a data receiver with the shared dispatcher;
 * tearDown unregisters it, disposes the panel and stops the stub. Panel updates run on the event
 * thread, and results are awaited with until because data arrives asynchronously.
 */
package msh.app.lib.ui.panel.content.events;

import static msh.app.lib.ui.dlg.DialogAnswer.find;
import static msh.app.lib.ui.dlg.DialogAnswer.onEdt;
import static msh.app.lib.ui.dlg.DialogAnswer.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.GraphicsEnvironment;
import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;

import javax.swing.JEditorPane;

import org.junit.After;
import org.junit.Assume;
import org.junit.Before;
import org.junit.Test;

import msh.app.lib.ServerDesc;
import msh.app.lib.ServerDescTest;
import msh.app.lib.UserCredentials;
import msh.ds.admin.context.Context;
import msh.ds.admin.context.UIEnvContext;
import msh.ds.admin.data.receiver.RemoteDataReceiver;
import msh.ds.lib.DEFS;
import msh.lib.base.iface.IServerDesc;
import msh.lib.base.iface.IUIEnvContext;
import msh.lib.ui.ContentPanelState;
import msh.lib.ui.panel.datareq.DataDispatcher;
import msh.stubs.server.ServerModuleStub;

public class EventsHistoryPanelTest {

	private final RemoteDataReceiver receiver = new RemoteDataReceiver();
	private ServerModuleStub stub;
	private int port;
	private EventsHistoryPanel panel;

	@Before
	public void setUp() throws Exception {
		// Binding port 0 lets the system pick a free port; the socket is closed at once so the
		// stub can bind that port.
		try (ServerSocket socket = new ServerSocket(0)) {
			port = socket.getLocalPort();
		}
		File data = Files.createTempDirectory("stub").toFile();
		File messages = new File(data, "messages");
		messages.mkdirs();
		// The tests expect each message to be listed by its file name without the extension, as
		// msg-1 and msg-2.
		Files.writeString(new File(messages, "msg-1.log").toPath(), "From a@example.com\nRule <Sig> applied");
		Files.writeString(new File(messages, "msg-1.body").toPath(), "Hello");
		Files.writeString(new File(messages, "msg-2.log").toPath(), "From b@example.com");
		stub = ServerModuleStub.start(port, data, "admin", "secret", DEFS.APP_VERSION);
		Context.getInstance().put(IUIEnvContext.class, new UIEnvContext());
		DataDispatcher.getInstance().registerReceiver(receiver);
	}

	@After
	public void tearDown() {
		DataDispatcher.getInstance().unregisterReceiver(receiver);
		if (panel != null) panel.dispose();
		stub.stop();
	}

	/**
	 * Builds the panel through its tree node and calls update on the event thread. The panel is
	 * kept in the field so tearDown can dispose it.
	 */
	private EventsHistoryPanel open(IServerDesc desc) throws Exception {
		panel = (EventsHistoryPanel) new EventsHistoryNode(Context.getInstance(), desc, new TransformTextMessageLogToHtml()).getContentPanel();
		onEdt(() -> panel.update());
		return panel;
	}

	private EventsHistoryPanel openStub() throws Exception {
		open(new ServerDesc("localhost", port, new UserCredentials("admin", "secret")));
		// The stub's data counts as loaded once both message events are listed and the general log
		// text is non-empty.
		until(() -> panel.wndListMessages.getModel().getSize() == 2 && !panel.wndTextGeneral.getText().isEmpty());
		return panel;
	}

	@Test
	public void showsPagesAndFiltersMessageEvents() throws Exception {
		openStub();
		assertTrue(panel.wndTextGeneral.getText().contains("started on port"));
		assertTrue(((String) panel.wndComboGeneralPages.getSelectedItem()).startsWith("general-"));
		// The filter text and the click run together on the event thread; only msg-2 has that
		// sender in its log.
		onEdt(() -> { panel.wndTextFilter.setText("b@example.com"); panel.wndButtonFilter.doClick(); });
		until(() -> panel.wndListMessages.getModel().getSize() == 1);
		assertEquals("msg-2", panel.wndListMessages.getModel().getElementAt(0));
	}

	@Test
	public void opensAMessageEventAsHtml() throws Exception {
		// Opening a message shows a dialog, so this test is skipped when no display is available.
		Assume.assumeFalse(GraphicsEnvironment.isHeadless());
		openStub();
		onEdt(() -> { panel.wndListMessages.setSelectedIndex(0); panel.wndButtonOpen.doClick(); });
		until(() -> panel.dlgMessage != null && panel.dlgMessage.isVisible());
		assertEquals("msg-1", panel.dlgMessage.getTitle());
		String html = find(panel.dlgMessage, JEditorPane.class, null).getText();
		// The log's angle brackets must appear as entities, and the body text must be in the same
		// HTML.
		assertTrue(html, html.contains("Rule &lt;Sig&gt; applied") && html.contains("Hello"));
	}

	@Test
	public void downloadLogsStoresATgzAndSaysWhere() throws Exception {
		openStub();
		onEdt(() -> panel.wndButtonDownloadLogs.doClick());
		// Polls the info text until it reports the stored path, which follows the fixed prefix.
		until(() -> panel.wndTextInfo.getText().startsWith("Logs stored in "));
		File file = new File(panel.wndTextInfo.getText().substring("Logs stored in ".length()));
		assertTrue(file.length() > 0);
		assertEquals(new File(panel.getLogsDirPath()), file.getParentFile());
		// The logs folder must end in servers, then host_port, then logs, joined with the
		// platform's separator.
		assertTrue(file.getParentFile().getPath().endsWith(String.format("servers%slocalhost_%d%slogs", File.separator, port, File.separator)));
	}

	@Test
	public void wrongPasswordShowsAnError() throws Exception {
		open(new ServerDesc("localhost", port, new UserCredentials("admin", "wrong")));
		// A wrong password must drive the panel into the error state; no content is checked.
		until(() -> panel.getState() == ContentPanelState.ERROR);
	}

	@Test
	public void aTestServerHasNothingToShow() throws Exception {
		// A test server description gets no data: the panel says so right after update and stays
		// in the normal state, so no waiting is needed.
		open(new ServerDescTest());
		assertTrue(panel.wndTextInfo.getText().contains("nothing to show"));
		assertEquals(ContentPanelState.NORMAL, panel.getState());
	}

	@Test
	public void transformEscapesTheLogAndKeepsItsLines() {
		String html = new TransformTextMessageLogToHtml().transform("a <b>\nc", null);
		// Each log line is escaped and wrapped in tt followed by br, so "a <b>\nc" gives two
		// lines. With a null second argument the output contains "(none)".
		assertTrue(html, html.contains("<tt>a &lt;b&gt;</tt><br><tt>c</tt><br>"));
		assertTrue(html.contains("(none)"));
	}
}
