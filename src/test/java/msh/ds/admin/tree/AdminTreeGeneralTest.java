/*
 * Builds an AdminTreeGeneral on the Swing event thread over the shared Context and drives it with
 * dispatched commands and button clicks. The tests cover the start page, server nodes and their
 * content pages, dirty tracking, save-all and the local settings page. setUp points logs and
 * templates inside the app settings directory and wipes that directory, so each test starts
 * without config.xml. It also installs DialogAnswer as the message handler and registers a
 * CmdDirty probe and a RemoteDataReceiver. Listeners are recorded so tearDown can remove them from
 * the singleton dispatchers.
 */
package msh.ds.admin.tree;

import static msh.app.lib.ui.dlg.DialogAnswer.find;
import static msh.app.lib.ui.dlg.DialogAnswer.onEdt;
import static msh.app.lib.ui.dlg.DialogAnswer.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Container;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.tree.TreePath;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import msh.app.lib.ServerDesc;
import msh.app.lib.ServerDescTest;
import msh.app.lib.UserCredentials;
import msh.app.lib.settings.SaveServerSettingsReq;
import msh.app.lib.ui.commands.CmdAddServerNode;
import msh.app.lib.ui.commands.CmdDirty;
import msh.app.lib.ui.commands.CmdDisconnectServer;
import msh.app.lib.ui.commands.CmdLoadLocalSettings;
import msh.app.lib.ui.commands.CmdSaveChanges;
import msh.app.lib.ui.dlg.DialogAnswer;
import msh.app.lib.ui.panel.content.server.ServerPanel;
import msh.app.lib.ui.panel.content.startpage.StartPageNode;
import msh.ds.admin.context.Context;
import msh.ds.admin.context.UIEnvContext;
import msh.ds.admin.data.receiver.RemoteDataReceiver;
import msh.ds.admin.data.receiver.RemoteDataSender;
import msh.ds.admin.tree.localsettings.LocalSettingsNode;
import msh.ds.admin.tree.server.ServerNode;
import msh.ds.lib.IO;
import msh.lib.base.dispatcher.CommandsDispatcher;
import msh.lib.base.dispatcher.iface.IDispatchCmd;
import msh.lib.base.dispatcher.iface.IDispatchListener;
import msh.lib.base.helpers.FsUtils;
import msh.lib.base.iface.IContext;
import msh.lib.base.iface.IEnvContext;
import msh.lib.base.iface.IServerDesc;
import msh.lib.base.iface.IUIEnvContext;
import msh.lib.base.iface.IUIMessageHandler;
import msh.lib.ui.panel.ContentPanelContainer;
import msh.lib.ui.panel.datareq.DataDispatcher;
import msh.lib.ui.panel.datareq.EnumRequestType;
import msh.lib.ui.tree.MshTreeNode;

public class AdminTreeGeneralTest {

	/**
	 * Context is a process-wide singleton, so each put in setUp replaces whatever an earlier test
	 * left there.
	 */
	private final IContext context = Context.getInstance();
	private final UIEnvContext env = new UIEnvContext();
	/**
	 * Holds the value of every CmdDirty seen, in order, so tests can read the last one broadcast.
	 */
	private final List<Boolean> dirtyValues = new ArrayList<>();
	private final List<IDispatchListener> receivers = new ArrayList<>();
	private final IDispatchListener dirtyProbe = cmd -> {
		if (cmd instanceof CmdDirty) dirtyValues.add(((CmdDirty) cmd).getValue());
	};
	private AdminTreeGeneral tree;

	@Before
	public void setUp() throws Exception {
		DialogAnswer.setUp();
		// Logs and templates sit inside the app settings directory, so the recursive delete below
		// clears them as well.
		env.put(IO.DIRPATH_LOGS, FsUtils.combinePath(env.getAppSettingsDirPath(), "log"));
		env.put(IO.DIRPATH_TEMPLATES, FsUtils.combinePath(env.getAppSettingsDirPath(), "templates"));
		// This is the port the local settings page is expected to show.
		env.put("default.tcp.port.in", "1107");
		context.put(IUIEnvContext.class, env);
		context.put(IEnvContext.class, env);
		context.put(IUIMessageHandler.class, DialogAnswer.handler());
		// Deleted before the tree is built, so the tree starts with no saved servers.
		FsUtils.deleteRecursive(new File(env.getAppSettingsDirPath()));
		CommandsDispatcher.getInstance().registerHandler(dirtyProbe);
		addReceiver(new RemoteDataReceiver());
		// The tree is a Swing component, so it is created on the event thread.
		tree = onEdt(() -> new AdminTreeGeneral(context));
	}

	@After
	public void tearDown() throws Exception {
		// Removes every listener this test registered, so the shared dispatchers do not carry them
		// into the next test.
		onEdt(() -> tree.dispose());
		CommandsDispatcher.getInstance().unregisterHandler(dirtyProbe);
		receivers.forEach(DataDispatcher.getInstance()::unregisterReceiver);
	}

	@Test
	public void startPageIsSelectedAndAddsATestServer() throws Exception {
		// Loading the local settings is what selects the start page checked below.
		send(new CmdLoadLocalSettings());
		assertTrue(tree.getSelectionPath().getLastPathComponent() instanceof StartPageNode);

		// Finds the button by its text inside the selected node's content panel and clicks it on
		// the event thread.
		onEdt(() -> find((Container) ((MshTreeNode) tree.getSelectionPath().getLastPathComponent()).getContentPanel(), AbstractButton.class, "Add Test Server").doClick());
		ServerNode node = serverNode(0);
		// "Connecting..." must already be logged when the click returns, before the connection
		// finishes.
		assertTrue(messages(node).contains("Connecting..."));
		// until polls until the server node has three children, which these tests take as the sign
		// that the connection finished; child 2 is the tools node.
		until(() -> node.getChildCount() == 3);
		assertTrue(messages(node).contains("Connected."));
		MshTreeNode tools = (MshTreeNode) node.getChildAt(2);
		assertTrue(children(tools).contains("Templates"));
		// The new server's id is written to config.xml as soon as it is added.
		assertTrue(config().contains(node.getServerDesc().getId()));
	}

	@Test
	public void serversAreKeptAndRemovedServersStayRemoved() throws Exception {
		ServerDescTest test = new ServerDescTest();
		send(new CmdAddServerNode(test));
		send(new CmdAddServerNode(new ServerDesc("host.example", 1107, new UserCredentials("admin", "secret"))));
		// Disposing and building a new tree on the same context checks that both servers are read
		// back from config.xml, in the order they were added.
		onEdt(() -> tree.dispose());

		tree = onEdt(() -> new AdminTreeGeneral(context));
		send(new CmdLoadLocalSettings());
		assertEquals(2, tree.getServersNode().getChildCount());
		assertEquals(test.getId(), serverNode(0).getServerDesc().getId());
		IServerDesc real = serverNode(1).getServerDesc();
		// Joins the four fields so that one assertion checks all of them were saved and read back.
		assertEquals("host.example:1107:admin:secret", real.getAddress() + ":" + real.getPort() + ":"
				+ real.getUserCredentials().getLogin() + ":" + real.getUserCredentials().getPassword());

		// Disconnecting the test server must drop it from config.xml while the other server stays.
		send(new CmdDisconnectServer(serverNode(0).getServerDesc()));
		assertFalse(config().contains(test.getId()));
		assertTrue(config().contains("host.example"));
	}

	@Test
	public void serverPageLinksAndButtons() throws Exception {
		// A RemoteDataSender is needed for the save step later in this test.
		addReceiver(new RemoteDataSender());
		ServerNode node = connectTestServer();
		ServerPanel page = (ServerPanel) node.getContentPanel();
		TreePath toolsPath = new TreePath(((AdminTreeModel) tree.getModel()).getPathToRoot(node.getChildAt(2)));
		// The tools node starts out of view; clicking the Tools link on the server page must make
		// it visible.
		assertFalse(tree.isVisible(toolsPath));
		// The link is a JLabel, so its first mouse listener is called directly with a null event
		// instead of a real click.
		onEdt(() -> find(page, JLabel.class, "<html><u>Tools</u></html>").getMouseListeners()[0].mouseClicked(null));
		until(() -> tree.isVisible(toolsPath));

		onEdt(() -> find(page, AbstractButton.class, "Reconnect").doClick());
		assertTrue(messages(node).contains("Reconnecting..."));
		until(() -> messages(node).contains("Connected."));

		// Each server's settings are kept under servers/<server id> in the app settings directory.
		File dir = new File(FsUtils.combinePath(env.getAppSettingsDirPath(), "servers", node.getServerDesc().getId()));
		send(new CmdDirty(node.getServerDesc()));
		// The save must create settings.xml; disconnecting must then delete the whole directory
		// and return the selection to the start page.
		send(new CmdSaveChanges());
		assertTrue(new File(dir, "settings.xml").exists());
		onEdt(() -> find(page, AbstractButton.class, "Disconnect").doClick());
		assertEquals(0, tree.getServersNode().getChildCount());
		assertFalse(dir.exists());
		assertTrue(tree.getSelectionPath().getLastPathComponent() instanceof StartPageNode);
	}

	@Test
	public void saveAllSavesMarkedServersAndTurnsOff() throws Exception {
		addReceiver(new RemoteDataSender());
		ServerNode node = connectTestServer();
		send(new CmdDirty(node.getServerDesc()));
		// One dirty server makes the servers node dirty and adds an asterisk after the server's
		// name.
		assertTrue(tree.getServersNode().isDirty());
		assertTrue(node.toString().endsWith("*"));

		send(new CmdSaveChanges());
		assertFalse(tree.getServersNode().isDirty());
		// After a successful save-all, the last CmdDirty broadcast carries false, turning save-all
		// off.
		assertEquals(Boolean.FALSE, dirtyValues.get(dirtyValues.size() - 1));
		assertTrue(messages(node).contains("Changes saved."));
	}

	@Test
	public void failedSaveKeepsTheServerMarkedAndSaveAllOn() throws Exception {
		final List<IServerDesc> failing = new ArrayList<>();
		// No RemoteDataSender is registered in this test, so this listener alone answers saves:
		// servers in failing get an exception, the others an UPDATE reply.
		addReceiver(cmd -> {
			if (!(cmd instanceof SaveServerSettingsReq)) return;
			SaveServerSettingsReq req = (SaveServerSettingsReq) cmd;
			if (failing.contains(req.getServerDesc())) req.setException(new Exception("disk full"));
			else req.setType(EnumRequestType.UPDATE);
			DataDispatcher.getInstance().replyRequest(req);
		});
		ServerNode a = connectTestServer();
		ServerNode b = connectTestServer();
		send(new CmdDirty(a.getServerDesc()));
		send(new CmdDirty(b.getServerDesc()));
		failing.add(a.getServerDesc());
		// Cleared so the check below only sees broadcasts caused by the save.
		dirtyValues.clear();

		send(new CmdSaveChanges());
		assertTrue(a.isDirty());
		assertFalse(b.isDirty());
		// With one server still failing, no CmdDirty carrying false may be sent, so save-all stays
		// on.
		assertFalse(dirtyValues.contains(Boolean.FALSE));
		assertTrue(messages(a).stream().anyMatch(m -> m.contains("disk full")));
		// The failed save shows exactly one dialog.
		assertEquals(1, DialogAnswer.shown.size());

		failing.clear();
		// A second save with nothing failing must clean every server, and the last broadcast is
		// then false.
		send(new CmdSaveChanges());
		assertFalse(tree.getServersNode().isDirty());
		assertEquals(Boolean.FALSE, dirtyValues.get(dirtyValues.size() - 1));
	}

	@Test
	public void localSettingsFollowServersAndShowTheFolders() throws Exception {
		// Child 2 of the root is expected to be the local settings node.
		MshTreeNode node = (MshTreeNode) tree.getModel().getChild(tree.getModel().getRoot(), 2);
		assertTrue(node instanceof LocalSettingsNode);
		ContentPanelContainer container = onEdt(() -> new ContentPanelContainer(context));
		// The tree shows a selected node's page in the container it is given; row 2 selects the
		// local settings node.
		onEdt(() -> { tree.setContentPanelRef(container); tree.setSelectionRow(2); });
		Container page = (Container) container.getContentPanel();
		assertEquals("Local Settings", container.getContentPanel().getTitle());
		List<String> values = new ArrayList<>();
		// Collects the text of every JTextField on the page, so the checks do not depend on field
		// order.
		for (JTextField field : DialogAnswer.all(page, JTextField.class)) values.add(field.getText());
		assertTrue(values.contains("1107"));
		assertTrue(values.contains(env.getTemplatesDirPath()));
		assertTrue(values.contains(env.getAppSettingsDirPath()));
	}

	// helpers ---------------------------------------------------------------

	private ServerNode connectTestServer() throws Exception {
		// The new node is expected at the current child count, that is, appended last.
		int index = tree.getServersNode().getChildCount();
		send(new CmdAddServerNode(new ServerDescTest()));
		ServerNode node = serverNode(index);
		// Waits for the three children that show the connection has finished.
		until(() -> node.getChildCount() == 3);
		return node;
	}

	private void addReceiver(IDispatchListener receiver) {
		// Recorded before registering so tearDown can unregister it.
		receivers.add(receiver);
		DataDispatcher.getInstance().registerReceiver(receiver);
	}

	private ServerNode serverNode(int index) {
		return (ServerNode) tree.getServersNode().getChildAt(index);
	}

	private List<String> messages(ServerNode node) {
		return ((ServerPanel) node.getContentPanel()).getMessages();
	}

	private List<String> children(MshTreeNode node) {
		List<String> names = new ArrayList<>();
		for (int i = 0; i < node.getChildCount(); i++) names.add(node.getChildAt(i).toString());
		return names;
	}

	private String config() throws Exception {
		// config.xml is read as plain text; tests only check whether ids or host names appear in
		// it.
		return Files.readString(new File(env.getAppSettingsDirPath(), "config.xml").toPath());
	}

	private void send(IDispatchCmd cmd) throws Exception {
		// Commands run on the event thread because their handlers change Swing components.
		onEdt(() -> CommandsDispatcher.getInstance().sendCommand(cmd));
	}
}
