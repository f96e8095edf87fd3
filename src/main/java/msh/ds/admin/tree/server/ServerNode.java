/*
 * Tree node for one server. It owns that server's ServerPanel and, once a settings request has
 * arrived, three child nodes for signature rules, disclaimer rules and admin tools.
 * setServerSettingsRequest is the entry point. An UPDATE disposes and removes any previous
 * children, builds new ones from the request's IMilterSettings and license, appends them, posts
 * "Connected." and asks the dispatcher for a refresh. An ERROR records the exception on the panel.
 * The state set there decides getIcon, and the label gets " *" appended while the node is dirty.
 */
package msh.ds.admin.tree.server;

import javax.swing.Icon;
import javax.swing.ImageIcon;

import msh.app.lib.ServerDescTest;
import msh.app.lib.license.iface.ILicense;
import msh.app.lib.settings.GetServerSettingsReq;
import msh.app.lib.ui.commands.CmdRefresh;
import msh.app.lib.ui.panel.content.server.ServerPanel;
import msh.ds.admin.context.Context;
import msh.ds.admin.tree.admintools.AdminToolsNode;
import msh.ds.admin.tree.disclaimerrules.DisclaimerRulesNode;
import msh.ds.admin.tree.signaturerules.SignatureRulesNode;
import msh.ds.lib.settings.iface.IMilterSettings;
import msh.lib.base.dispatcher.CommandsDispatcher;
import msh.lib.base.iface.IContext;
import msh.lib.base.iface.IServerDesc;
import msh.lib.base.log.iface.ILogger;
import msh.lib.ui.ContentPanelState;
import msh.lib.ui.panel.iface.IContentPanel;
import msh.lib.ui.tree.MshTreeNode;

public class ServerNode extends MshTreeNode
{
	private static final long serialVersionUID = -4451713502930683170L;

	private final IServerDesc serverDesc;

	private ServerPanel panel = null;

	private DisclaimerRulesNode disclaimerRulesNode;
	private SignatureRulesNode signatureRulesNode;
	private AdminToolsNode toolsNode;

	private ContentPanelState state = ContentPanelState.NORMAL;

	public ServerNode(IContext context, IServerDesc desc)
	{
		super();
		this.serverDesc = desc;
		this.panel = new ServerPanel(context, desc);
	}

	@Override
	public void dispose()
	{
		// child nodes exist only after settings have been received
		if (this.toolsNode == null)
		{
			return;
		}

		// All three children are created together, so a non-null toolsNode means the other two
		// exist as well.
		this.signatureRulesNode.dispose();
		this.disclaimerRulesNode.dispose();
		this.toolsNode.dispose();
	}

	@Override
	public String toString()
	{
		return String.format("%s%s", this.serverDesc.getAddress(), isDirty() ? " *" : "");
	}

	/**
	 * @return the panel
	 */
	@Override
	public IContentPanel getContentPanel()
	{
		return this.panel;
	}

	public IServerDesc getServerDesc()
	{
		return this.serverDesc;
	}

	public void setServerSettingsRequest(GetServerSettingsReq req) throws Exception
	{
		ILogger logger = Context.getInstance().get(ILogger.class);
		if (logger != null)
		{
			logger.trace("+ ServerNode::setServerSettingsRequest(RequestGetServerSettings req)");
			logger.trace(req);
		}
		// Request types other than UPDATE and ERROR leave the node unchanged; only the trace lines
		// are logged.
		switch (req.getType())
		{
			case UPDATE:
				if (this.signatureRulesNode != null)
				{
					this.signatureRulesNode.dispose();
					remove(this.signatureRulesNode);
				}
				if (this.disclaimerRulesNode != null)
				{
					this.disclaimerRulesNode.dispose();
					remove(this.disclaimerRulesNode);
				}
				if (this.toolsNode != null)
				{
					this.toolsNode.dispose();
					remove(this.toolsNode);
				}

				// The cast requires that the request carries IMilterSettings.
				IMilterSettings settings = (IMilterSettings) req.getSettings();

				ILicense license = req.getLicense();
				// Both rule nodes take their template descriptions, license and LDAP settings from
				// the same request.
				this.signatureRulesNode = new SignatureRulesNode(
								req.getServerDesc(),
								null,
								settings.getSignatureRules(),
								settings.getTemplateDescCollection(),
								license,
								settings.getLdapSettings());
				this.disclaimerRulesNode = new DisclaimerRulesNode(
								req.getServerDesc(),
								null,
								settings.getDisclaimerRules(),
								settings.getTemplateDescCollection(),
								license,
								settings.getLdapSettings());
				// The tools node receives the whole request rather than single settings.
				this.toolsNode = new AdminToolsNode(req);
				add(this.signatureRulesNode);
				add(this.disclaimerRulesNode);
				add(this.toolsNode);
				this.panel.addMessage("Connected.");
				this.state = ContentPanelState.NORMAL;
				// The refresh lets the tree show the new children and the NORMAL icon.
				CommandsDispatcher.getInstance().sendCommand(new CmdRefresh());
				break;
			case ERROR:
				// The state is set before the message is added, so the node shows the error icon
				// on its next repaint.
				this.state = ContentPanelState.ERROR;
				this.panel.addMessage(req.getException());
				break;
		}
		if (logger != null)
		{
			logger.trace("- ServerNode::setServerSettingsRequest(RequestGetServerSettings req)");
		}
	}

	public void addMessage(String message)
	{
		this.panel.addMessage(message);
	}

	public ContentPanelState getState()
	{
		return this.state;
	}

	public void setState(ContentPanelState state)
	{
		this.state = state;
	}

	@Override
	public Icon getIcon()
	{
		String source = null;
		// ERROR shows the error icon; INITIALIZING and RECEIVING_DATA show the loader; any other
		// state shows a computer icon, with a separate image for ServerDescTest servers.
		switch (getState())
		{
			case ERROR:
				source = "/resources/error.gif";
				break;
			case INITIALIZING:
			case RECEIVING_DATA:
				source = "/resources/arrow-loader.gif";
				break;
			default:
				if (getServerDesc() instanceof ServerDescTest)
				{
					source = "/resources/icon-test-computer-16x16.png";
				}
				else
				{
					// An absolute resource path into the Swing Metal look-and-feel icons, resolved
					// through the class loader like the other paths.
					source = "/javax/swing/plaf/metal/icons/ocean/computer.gif";
				}
		}
		return new ImageIcon(ServerNode.class.getResource(source));
	}

	@Override
	public String getTooltip()
	{
		return getServerDesc() instanceof ServerDescTest ? "Test Server" : "Real Server";
	}

	public void clearMessages()
	{
		this.panel.clearMessages();
	}
}
