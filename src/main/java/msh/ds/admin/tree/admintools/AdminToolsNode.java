/*
 * Builds the Tools branch of the admin tree for one server from a single settings reply. The
 * constructor creates one child node per tool page from the request's server description and
 * settings, then attaches the children in a fixed order, which is the order they are shown in. The
 * request's settings are cast to IMilterSettings, so a settings object of any other type makes
 * construction throw ClassCastException. The node's own page is an empty AdminToolsPanel whose
 * title also gives the node its text, and disposing the node disposes each direct child in turn.
 */
package msh.ds.admin.tree.admintools;

import javax.swing.Icon;
import javax.swing.ImageIcon;

import msh.app.lib.ldap.iface.ILdapSettings;
import msh.app.lib.settings.GetServerSettingsReq;
import msh.app.lib.ui.panel.content.diagnosticlogging.DiagnosticLoggingNode;
import msh.app.lib.ui.panel.content.events.EventsHistoryNode;
import msh.app.lib.ui.panel.content.events.TransformTextMessageLogToHtml;
import msh.app.lib.ui.panel.content.ldap.DirectoryServicesNode;
import msh.app.lib.ui.panel.content.license.LicenseNode;
import msh.ds.admin.context.Context;
import msh.ds.admin.tree.license.LicensePanel;
import msh.ds.admin.tree.signatureplace.SignaturePlaceNode;
import msh.ds.admin.tree.templates.TemplatesNode;
import msh.lib.base.ServicesContainer;
import msh.ds.lib.settings.iface.IMilterSettings;
import msh.lib.ui.panel.iface.IContentPanel;
import msh.lib.ui.tree.MshTreeNode;

public class AdminToolsNode extends MshTreeNode {	

	public static final String	ID 			= "tools";

	private static final long serialVersionUID = -8660368548787314294L;
	
	private AdminToolsPanel panel = new AdminToolsPanel();

	/**
	 * The license node is created first but added last, so creation order here does not decide
	 * display order.
	 */
	private LicenseNode licenseNode;
	private EventsHistoryNode eventsNode;
	private DiagnosticLoggingNode settingsNode;
	private DirectoryServicesNode ldapNode = null;
	
	private SignaturePlaceNode signaturePlaceNode = null; 
	
	public AdminToolsNode(final GetServerSettingsReq req) {

		licenseNode = new LicenseNode(new LicensePanel(Context.getInstance(), req), req);
		eventsNode = new EventsHistoryNode(Context.getInstance(), req.getServerDesc(), new TransformTextMessageLogToHtml());
		settingsNode = new DiagnosticLoggingNode(Context.getInstance(), req.getServerDesc(), req.getSettings().getServerConfig()); 
		ldapNode = new DirectoryServicesNode(Context.getInstance(), req.getServerDesc(), req.getSettings().getLdapSettings());
		final IMilterSettings settings = (IMilterSettings)req.getSettings();
		signaturePlaceNode = new SignaturePlaceNode(req.getServerDesc(), settings.getSignatureSettings());		
		
		// Children are added as directory services, signature place, templates, diagnostic
		// logging, events history, then license.
		add(ldapNode);
		add(signaturePlaceNode);
		// The templates node gets the LDAP settings inside a services container keyed by the
		// ILdapSettings class, not as a separate argument.
		ServicesContainer data = new ServicesContainer();
		data.put(ILdapSettings.class, settings.getLdapSettings());
		add(new TemplatesNode(req.getServerDesc(), settings, data));
		add(settingsNode);
		add(eventsNode);
		add(licenseNode);
	}
	
	/**
	 * The node's text is the panel's title, "Tools".
	 */
	public String toString() {
		return this.panel.getTitle();
	}

	@Override
	public void dispose() {
		// The tools' pages listen for their server's replies until their nodes are disposed.
		for (int index = 0; index < getChildCount(); index++) {
			((MshTreeNode) getChildAt(index)).dispose();
		}
	}
	
	public IContentPanel getContentPanel() {
		return panel;
	}
	
	@Override
	public Icon getIcon() {
		// A new ImageIcon is loaded from the classpath resource on every call.
		return new ImageIcon(AdminToolsNode.class.getResource("/resources/server_wrench.png"));
	}	
}
