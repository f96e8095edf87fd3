/*
 * Builds the admin navigation tree, a hidden root holding a start page, a servers node and local
 * settings, and keeps the server children in step with commands and settings requests that arrive
 * through two singleton dispatchers. Commands add, reconnect, disconnect or expand server nodes,
 * or select the start page, and the handlers report exceptions through the context's message
 * handler. Server nodes are found by descriptor identity, except on disconnect, which matches by
 * address. The constructor registers both listeners and dispose removes them, so dispose must run
 * once the tree is no longer used.
 */
package msh.ds.admin.tree;

import javax.swing.JOptionPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import msh.app.lib.ServerDescTest;
import msh.app.lib.settings.GetServerSettingsReq;
import msh.app.lib.ui.commands.CmdAddServerNode;
import msh.app.lib.ui.commands.CmdDisconnectServer;
import msh.app.lib.ui.commands.CmdExpandTreeNode;
import msh.app.lib.ui.commands.CmdReconnectServer;
import msh.app.lib.ui.commands.CmdSelectStartPageNode;
import msh.app.lib.ui.panel.content.license.LicenseNode;
import msh.app.lib.ui.panel.content.servers.ServersNode;
import msh.app.lib.ui.panel.content.startpage.StartPageNode;
import msh.ds.admin.context.Context;
import msh.ds.admin.data.receiver.AdminSettingsManager;
import msh.ds.admin.tree.admintools.AdminToolsNode;
import msh.ds.admin.tree.localsettings.LocalSettingsNode;
import msh.ds.admin.tree.server.ServerNode;
import msh.lib.base.dispatcher.AbstractMultiDispatchListener;
import msh.lib.base.dispatcher.CommandsDispatcher;
import msh.lib.base.helpers.StringHelper;
import msh.lib.base.iface.IContext;
import msh.lib.base.iface.IDisposable;
import msh.lib.base.iface.IServerDesc;
import msh.lib.base.iface.IUIEnvContext;
import msh.lib.base.iface.IUIMessageHandler;
import msh.lib.base.log.iface.ILogger;
import msh.lib.ui.ContentPanelState;
import msh.lib.ui.panel.datareq.DataDispatcher;
import msh.lib.ui.panel.iface.IContentPanelContainer;
import msh.lib.ui.tree.MshTreeNode;

//========================================================================
public class AdminTreeGeneral extends JTree implements IDisposable {
	private final static long serialVersionUID = -5144761774655637354L;

	/**
	 * Children added with root.add in the constructor fire no model events; every later addition
	 * and removal goes through model so its listeners, including the tree UI, are notified.
	 */
	private AdminTreeRootNode root = new AdminTreeRootNode();
	private AdminTreeModel model = new AdminTreeModel(root);
	private ServersNode servers = null;
	private DataListener senderDataListener = new DataListener();
	private CommandsListener commandsListener = new CommandsListener();
	private StartPageNode startPage;
	private IContext context;

	//--------------------------------------------------------------------
	public AdminTreeGeneral(IContext context) {
		this.context = context;
		servers = new ServersNode(context);
		setModel(model);
		startPage = new StartPageNode(context);
		setRootVisible(false);
		getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		setEditable(false);
		setRowHeight(20);
		setFocusable(true);
		setBorder(new EmptyBorder(10, 10, 10, 10));
		setCellRenderer(new AdminTreeCellRenderer());

		root.add(startPage);
		root.add(servers);
		root.add(new LocalSettingsNode());
		// Expands the ancestors of the servers node so that it shows beneath the hidden root.
		makeVisible(new TreePath(model.getPathToRoot(servers)));
		// From here on the singleton dispatchers hold references to these listeners, and through
		// them to this tree, until dispose unregisters them.
		DataDispatcher.getInstance().registerSender(senderDataListener);
		CommandsDispatcher.getInstance().registerHandler(commandsListener);
	}

	//--------------------------------------------------------------------
	public void setContentPanelRef(IContentPanelContainer panel) {
		// Each call adds another selection listener, so calling it twice makes every selection be
		// handled twice.
		addTreeSelectionListener(new AdminTreeListener(Context.getInstance(), panel));
	}

	//--------------------------------------------------------------------
	@Override
	public void dispose() {
		DataDispatcher.getInstance().unregisterSender(senderDataListener);
		CommandsDispatcher.getInstance().unregisterHandler(commandsListener);
		// Server nodes are released only after both listeners are unregistered, so no later
		// command or request reaches a disposed node.
		servers.dispose();
	}

	//--------------------------------------------------------------------
	public ServerNode getServerNode(IServerDesc desc) {
		for (int index = 0; index < servers.getChildCount(); index++) {
			TreeNode node = servers.getChildAt(index);
			if (node instanceof ServerNode) {
				ServerNode serverNode = (ServerNode) node;
				// Compares references, not addresses: a different descriptor object for the same
				// server does not match.
				if (serverNode.getServerDesc() == desc) {
					return serverNode;
				}
			}
		}

		return null;
	}

	//--------------------------------------------------------------------
	public ServersNode getServersNode() {
		return servers;
	}

	//--------------------------------------------------------------------
	private void TRACE(Object obj) {
		ILogger log = Context.getInstance().get(ILogger.class);
		if (log == null) {
			return;
		}

		log.trace(obj);
	}

	//--------------------------------------------------------------------
	private MshTreeNode findTreeNode(MshTreeNode node, String type) {
		if (node instanceof AdminToolsNode && type.equalsIgnoreCase("tools")) {
			return node;
		}

		if (node instanceof LicenseNode && type.equalsIgnoreCase("license")) {
			return node;
		}

		if (node == null) {
			return null;
		}

		for (int index = 0; index < node.getChildCount(); index++) {
			MshTreeNode child = (MshTreeNode) node.getChildAt(index);
			MshTreeNode found = findTreeNode(child, type);
			if (found != null) {
				return found;
			}
		}

		return null;
	}

	//========================================================================
	private final class CommandsListener extends AbstractMultiDispatchListener {
		//----------------------------------------------------------------
		private void proceed(CmdDisconnectServer cmd) {
			try {
				// Supplies the parent frame and the title for the confirmation dialog below.
				IUIEnvContext env = Context.getInstance().get(IUIEnvContext.class);

				for (int index = 0; index < servers.getChildCount(); index++) {
					TreeNode node = servers.getChildAt(index);
					if (node == null || !(node instanceof ServerNode)) {
						continue;
					}

					ServerNode serverNode = (ServerNode) node;
					IServerDesc serverDesc = serverNode.getServerDesc();
					// Matches by address string, so a node is found even when its descriptor is a
					// different object from the command's.
					if (StringHelper.equal(serverDesc.getAddress(), cmd.getDesc().getAddress())) {
						if (serverNode.isDirty()) {
							String message = String.format("Changes not saved to server '%s'. Do you want to disconnect this server?", serverDesc.getAddress());
							// Any answer but OK keeps this node; the loop then continues to
							// any later node with the same address.
							if (JOptionPane.OK_OPTION != JOptionPane.showConfirmDialog(env.getMainFrame(), message, env.getAppName(), JOptionPane.OK_CANCEL_OPTION)) {
								continue;
							}
						}

						// Settings stored for test descriptors are removed along with the node.
						if (serverDesc instanceof ServerDescTest) {
							AdminSettingsManager manager = new AdminSettingsManager(Context.getInstance(), (ServerDescTest) serverDesc);
							manager.removeServerSettings();
						}

						// The node is disposed before it leaves the model; the return ends the
						// command after the first removal, so each command removes at most one
						// node.
						serverNode.dispose();
						model.removeNodeFromParent(serverNode);
						return;
					}
				}
			} catch (Exception ex) {
				Context.getInstance().get(IUIMessageHandler.class).showException(ex);
			}
		}

		//----------------------------------------------------------------
		private void proceed(CmdSelectStartPageNode cmd) {
			try {
				setSelectionPath(new TreePath(model.getPathToRoot(startPage)));
			} catch (Exception ex) {
				Context.getInstance().get(IUIMessageHandler.class).showException(ex);
			}
		}

		//----------------------------------------------------------------
		private void proceed(CmdAddServerNode cmd) {
			TRACE("+ AdminTreeGeneral::proceed(CmdAddServerNode cmd)");

			try {
				// A new node starts in the receiving state with a single "Connecting..." message
				// until its settings arrive.
				ServerNode node = new ServerNode(context, cmd.getServerDesc());
				node.setState(ContentPanelState.RECEIVING_DATA);
				node.clearMessages();
				node.addMessage("Connecting...");
				// Appended as the last server child through the model, and inserted before the
				// request is sent because the data listener drops requests whose node it cannot
				// find.
				model.insertNodeInto(node, servers, servers.getChildCount());
				makeVisible(new TreePath(model.getPathToRoot(node)));
				DataDispatcher.getInstance().sendRequest(new GetServerSettingsReq(cmd.getServerDesc()));
			} catch (Exception ex) {
				Context.getInstance().get(IUIMessageHandler.class).showException(ex);
			}

			TRACE("- AdminTreeGeneral::proceed(CmdAddServerNode cmd)");
		}

		//----------------------------------------------------------------
		private void proceed(final CmdExpandTreeNode cmd) {
			try {
				ServerNode serverNode = getServerNode(cmd.getServerDesc());
				// With no matching server node this gets null, so an unknown server or an
				// unmatched type ends here without any message.
				final MshTreeNode node = findTreeNode(serverNode, cmd.getType());
				if (node == null) {
					return;
				}

				// The expansion is deferred to the Swing event thread, and exceptions thrown there
				// are not shown to the user.
				SwingUtilities.invokeLater(new Runnable() {
					@Override
					public void run() {
						try {
							TreePath path = new TreePath(model.getPathToRoot(node));
							if (path != null) {
								makeVisible(path);
							}
						} catch (Exception ex) {
						}
					}
				});
			} catch (Exception ex) {
				Context.getInstance().get(IUIMessageHandler.class).showException(ex);
			}
		}

		//----------------------------------------------------------------
		synchronized private void proceed(CmdReconnectServer cmd) {
			try {
				IServerDesc desc = cmd.getServerDesc();
				ServerNode node = getServerNode(desc);
				if (node == null) {
					return;
				}

				// Puts the existing node back into the same waiting state as a newly added server
				// before asking again for its settings.
				node.setState(ContentPanelState.RECEIVING_DATA);
				node.clearMessages();
				node.addMessage("Reconnecting...");
				DataDispatcher.getInstance().sendRequest(new GetServerSettingsReq(desc));
			} catch (Exception ex) {
				Context.getInstance().get(IUIMessageHandler.class).showException(ex);
			}
		}
	}

	//========================================================================
	private final class DataListener extends AbstractMultiDispatchListener {
		//----------------------------------------------------------------
		synchronized private void proceed(GetServerSettingsReq req) {
			ILogger logger = Context.getInstance().get(ILogger.class);
			if (logger != null) {
				logger.trace("+ AdminTreeGeneral::DataListener::proceed(RequestGetServerSettings req)");
				logger.trace(req);
			}

			try {
				// Finds the target node by descriptor identity; a request whose node was already
				// removed is ignored.
				ServerNode node = getServerNode(req.getServerDesc());
				if (node == null) {
					return;
				}

				node.setServerSettingsRequest(req);
			} catch (Exception ex) {
				Context.getInstance().get(IUIMessageHandler.class).showException(ex);
			}

			if (logger != null) {
				logger.trace("- AdminTreeGeneral::DataListener::proceed(RequestGetServerSettings req)");
			}
		}
	}

}
