/*
 * Tree node holding one LdapPanel for a server, built from the given directory settings in the
 * constructor; its label is the panel's title and its content page is that panel.
 */
package msh.app.lib.ui.panel.content.ldap;

import javax.swing.Icon;
import javax.swing.ImageIcon;

import msh.app.lib.ldap.iface.ILdapSettings;
import msh.ds.admin.tree.ldap.LdapPanel;
import msh.lib.base.iface.IContext;
import msh.lib.base.iface.IServerDesc;
import msh.lib.ui.panel.iface.IContentPanel;
import msh.lib.ui.tree.MshTreeNode;

/**
 * Tree node of a server's directory (LDAP) settings.
 */
public class DirectoryServicesNode extends MshTreeNode {

	private static final long serialVersionUID = -1409587313962410313L;

	private final LdapPanel panel;

	public DirectoryServicesNode(IContext context, IServerDesc serverDesc, ILdapSettings settings) {
		panel = new LdapPanel(context, serverDesc, settings);
	}

	@Override
	public String toString() {
		return panel.getTitle();
	}

	@Override
	public IContentPanel getContentPanel() {
		return panel;
	}

	@Override
	public Icon getIcon() {
		// A new icon is loaded from the class path on each call.
		return new ImageIcon(DirectoryServicesNode.class.getResource("/resources/rack.gif"));
	}
}
