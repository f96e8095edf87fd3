/*
 * Parent node of all server nodes, listening to both dispatchers: commands load the servers list,
 * mark servers dirty and save changes, and data replies store each server's settings and clear the
 * marks. Every insert or remove rewrites the local XML servers list, except while that list is
 * being loaded. Settings are kept by descriptor identity, the same test getServerNode uses, and
 * the node counts as dirty when any child is; when the last mark goes, a CmdDirty(false) is sent.
 * dispose must be called to unregister both listeners.
 */
package msh.app.lib.ui.panel.content.servers;

import java.io.File;
import java.util.IdentityHashMap;
import java.util.Map;

import javax.swing.tree.MutableTreeNode;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import msh.app.lib.ServerDesc;
import msh.app.lib.ServerDescTest;
import msh.app.lib.UserCredentials;
import msh.app.lib.settings.GetServerSettingsReq;
import msh.app.lib.settings.IAppSettings;
import msh.app.lib.settings.SaveServerSettingsReq;
import msh.app.lib.ui.commands.CmdAddServerNode;
import msh.app.lib.ui.commands.CmdDirty;
import msh.app.lib.ui.commands.CmdLoadLocalSettings;
import msh.app.lib.ui.commands.CmdRefresh;
import msh.app.lib.ui.commands.CmdSaveChanges;
import msh.app.lib.ui.commands.CmdSelectStartPageNode;
import msh.app.lib.ui.panel.content.server.ServerPanel;
import msh.ds.admin.tree.server.ServerNode;
import msh.lib.base.dispatcher.AbstractMultiDispatchListener;
import msh.lib.base.dispatcher.CommandsDispatcher;
import msh.lib.base.helpers.FsUtils;
import msh.lib.base.iface.IContext;
import msh.lib.base.iface.IServerDesc;
import msh.lib.base.iface.IUIEnvContext;
import msh.lib.base.iface.IUIMessageHandler;
import msh.lib.ui.panel.datareq.DataDispatcher;
import msh.lib.ui.panel.datareq.EnumRequestType;
import msh.lib.ui.tree.MshTreeNode;

/**
 * Parent of the server nodes. Keeps the servers list in the local settings file (config.xml),
 * each server's settings as received, the unsaved-changes marks, and saves them on Save All.
 */
public class ServersNode extends MshTreeNode {

	private static final long serialVersionUID = -3316262392366049113L;

	private final IContext context;
	/**
	 * Identity map: two descriptors with equal fields are still two servers, matching the == test
	 * in getServerNode. Filled by GetServerSettingsReq replies and emptied per server on remove.
	 */
	private final Map<IServerDesc, IAppSettings> settings = new IdentityHashMap<IServerDesc, IAppSettings>();
	private final CommandsListener commandsListener = new CommandsListener();
	private final DataListener dataListener = new DataListener();
	/**
	 * True only inside loadLocalSettings, so that any insert made while the saved servers are
	 * added does not rewrite the file being read.
	 */
	private boolean loading = false;

	public ServersNode(IContext context) {
		this.context = context;
		CommandsDispatcher.getInstance().registerHandler(commandsListener);
		DataDispatcher.getInstance().registerSender(dataListener);
	}

	@Override
	public void dispose() {
		CommandsDispatcher.getInstance().unregisterHandler(commandsListener);
		DataDispatcher.getInstance().unregisterSender(dataListener);
	}

	@Override
	public String toString() {
		return "Servers";
	}

	/**
	 * @return true while any server holds unsaved changes.
	 */
	@Override
	public boolean isDirty() {
		// Any dirty child makes the whole node dirty; no children means clean.
		for (int index = 0; index < getChildCount(); index++) {
			if (((MshTreeNode) getChildAt(index)).isDirty()) {
				return true;
			}
		}
		return false;
	}

	@Override
	public void insert(MutableTreeNode child, int index) {
		super.insert(child, index);
		// Writes the list after the child is in place, so the new server is in the file.
		saveLocalSettings();
	}

	@Override
	public void remove(int index) {
		// The settings entry is dropped first, while getChildAt(index) still finds the server
		// being removed.
		settings.remove(((ServerNode) getChildAt(index)).getServerDesc());
		super.remove(index);
		saveLocalSettings();
		try {
			// A removed server may have been the last one with unsaved changes, and its page must
			// not stay on show.
			sendDirtyOffWhenClean();
			CommandsDispatcher.getInstance().sendCommand(new CmdSelectStartPageNode());
		} catch (Exception ex) {
			showException(ex);
		}
	}

	private ServerNode getServerNode(IServerDesc desc) {
		for (int index = 0; index < getChildCount(); index++) {
			ServerNode node = (ServerNode) getChildAt(index);
			// Identity, not equals; the method gives null when the server has no node.
			if (node.getServerDesc() == desc) {
				return node;
			}
		}
		return null;
	}

	private void sendDirtyOffWhenClean() throws Exception {
		if (!isDirty()) {
			// Sent only when no child is dirty; CommandsListener ignores false values, so this
			// does not loop back into marking anything.
			CommandsDispatcher.getInstance().sendCommand(new CmdDirty(false));
		}
	}

	private void showException(Exception ex) {
		context.get(IUIMessageHandler.class).showException(ex);
	}

	private File getLocalSettingsFile() {
		IUIEnvContext env = context.get(IUIEnvContext.class);
		return new File(FsUtils.combinePath(env.getAppSettingsDirPath(), env.getAppSettingsFileName()));
	}

	/**
	 * Writes the servers list: address, port, login and password of real servers, the id of test
	 * servers (their settings are kept under servers/&lt;id&gt;).
	 */
	private void saveLocalSettings() {
		if (loading) {
			return;
		}
		try {
			Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
			Element root = doc.createElement("config");
			doc.appendChild(root);
			Element servers = doc.createElement("servers");
			root.appendChild(servers);
			// Children are written in tree order, so a reload adds them back in the same order.
			for (int index = 0; index < getChildCount(); index++) {
				IServerDesc desc = ((ServerNode) getChildAt(index)).getServerDesc();
				Element server = doc.createElement("server");
				if (desc instanceof ServerDescTest) {
					server.setAttribute("test", "true");
					server.setAttribute("id", desc.getId());
				} else {
					server.setAttribute("address", desc.getAddress());
					server.setAttribute("port", Integer.toString(desc.getPort()));
					server.setAttribute("login", desc.getUserCredentials().getLogin());
					server.setAttribute("password", desc.getUserCredentials().getPassword());
				}
				servers.appendChild(server);
			}

			File file = getLocalSettingsFile();
			// The settings folder may not exist yet.
			file.getParentFile().mkdirs();
			Transformer transformer = TransformerFactory.newInstance().newTransformer();
			transformer.setOutputProperty(OutputKeys.INDENT, "yes");
			// Indents nested elements by two spaces.
			transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2");
			transformer.transform(new DOMSource(doc), new StreamResult(file));
		} catch (Exception ex) {
			// Save errors are shown, not thrown, so insert and remove still complete.
			showException(ex);
		}
	}

	/**
	 * Adds again every server of the servers list.
	 */
	private void loadLocalSettings() throws Exception {
		File file = getLocalSettingsFile();
		// No file means no servers and no error.
		if (!file.exists()) {
			return;
		}
		NodeList servers = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file).getElementsByTagName("server");
		loading = true;
		try {
			for (int index = 0; index < servers.getLength(); index++) {
				Element server = (Element) servers.item(index);
				IServerDesc desc;
				// A missing test attribute parses as false, so such an entry is read as a real
				// server; a missing or non-numeric port makes parseInt throw and stops the load.
				if (Boolean.parseBoolean(server.getAttribute("test"))) {
					desc = new ServerDescTest(server.getAttribute("id"));
				} else {
					desc = new ServerDesc(server.getAttribute("address"), Integer.parseInt(server.getAttribute("port")),
							new UserCredentials(server.getAttribute("login"), server.getAttribute("password")));
				}
				CommandsDispatcher.getInstance().sendCommand(new CmdAddServerNode(desc));
			}
		} finally {
			// Cleared in finally so that a bad entry does not leave saves switched off.
			loading = false;
		}
	}

	private final class CommandsListener extends AbstractMultiDispatchListener {

		private void proceed(CmdLoadLocalSettings cmd) throws Exception {
			try {
				loadLocalSettings();
			} catch (Exception ex) {
				showException(ex);
			}
			// Whatever was loaded, a page is shown.
			CommandsDispatcher.getInstance().sendCommand(new CmdSelectStartPageNode());
		}

		private void proceed(CmdDirty cmd) throws Exception {
			// Only a true value acts, and only on the first mark of a known server; a second mark
			// of the same server sends nothing.
			ServerNode node = getServerNode(cmd.getServerDesc());
			if (!cmd.getValue() || node == null || node.isDirty()) {
				return;
			}
			node.setDirty(true);
			// CmdRefresh is sent only when a mark newly appears.
			CommandsDispatcher.getInstance().sendCommand(new CmdRefresh());
		}

		private void proceed(CmdSaveChanges cmd) throws Exception {
			for (int index = 0; index < getChildCount(); index++) {
				ServerNode node = (ServerNode) getChildAt(index);
				// A dirty server without received settings has nothing to send and is skipped.
				IAppSettings serverSettings = settings.get(node.getServerDesc());
				if (node.isDirty() && serverSettings != null) {
					// Marks stay set here; they are cleared only when the save reply comes back as
					// UPDATE.
					DataDispatcher.getInstance().sendRequest(new SaveServerSettingsReq(node.getServerDesc(), serverSettings));
				}
			}
		}
	}

	private final class DataListener extends AbstractMultiDispatchListener {

		private void proceed(GetServerSettingsReq req) throws Exception {
			ServerNode node = getServerNode(req.getServerDesc());
			// Only UPDATE replies for a server still in the tree are kept; errors and other types
			// leave the map as it was.
			if (node == null || req.getType() != EnumRequestType.UPDATE) {
				return;
			}
			// The node's pages are rebuilt on these settings, so earlier changes are gone.
			settings.put(req.getServerDesc(), req.getSettings());
			// Dropping a mark may leave no dirty server, which then sends CmdDirty(false).
			if (node.isDirty()) {
				node.setDirty(false);
				sendDirtyOffWhenClean();
			}
		}

		private void proceed(SaveServerSettingsReq req) throws Exception {
			ServerNode node = getServerNode(req.getServerDesc());
			if (node == null) {
				return;
			}
			switch (req.getType()) {
			case UPDATE:
				// A saved server is clean again, and the message goes to its page.
				node.setDirty(false);
				node.addMessage("Changes saved.");
				sendDirtyOffWhenClean();
				CommandsDispatcher.getInstance().sendCommand(new CmdRefresh());
				break;
			case ERROR:
				// The server stays marked, so Save All stays on.
				((ServerPanel) node.getContentPanel()).addMessage(req.getException());
				showException(req.getException());
				break;
			default:
				break;
			}
		}
	}
}
