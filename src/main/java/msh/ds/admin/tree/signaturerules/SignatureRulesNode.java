/*
 * Tree node for a group of signature rules. The constructor builds a SignatureRulesPanel from the
 * server, license and LDAP settings and then gives it the rules group and the templates. The node
 * keeps the same group reference, so its tree label, getGroup and the panel all point at one
 * object.
 */
package msh.ds.admin.tree.signaturerules;

import javax.swing.Icon;
import javax.swing.ImageIcon;

import msh.app.lib.action.iface.IActionDesc;
import msh.app.lib.ldap.iface.ILdapSettings;
import msh.app.lib.license.iface.ILicense;
import msh.app.lib.templates.TemplatesDescCollection;
import msh.lib.base.ac.iface.IAccessControl;
import msh.lib.base.iface.IServerDesc;
import msh.lib.ui.panel.iface.IContentPanel;
import msh.lib.ui.tree.MshTreeNode;

/**
 * Signature rules.
 */
public class SignatureRulesNode extends MshTreeNode {

	private static final long serialVersionUID = 7546831941446998406L;
    /**
     * Set once in the constructor; the tree label and getGroup both read it.
     */
    private final IActionDesc group;
	private SignatureRulesPanel panel = null;

	/**
	 * Default constructor.
	 * @param serverDesc
	 * @param ac
	 * @param rules
	 * @param templates 
	 * @param license
	 * @param ldapSettings
	 */
	public SignatureRulesNode(final IServerDesc serverDesc, 
			                  final IAccessControl ac,
			                  final IActionDesc rules,
			                  final TemplatesDescCollection templates,
			                  final ILicense license,
			                  final ILdapSettings ldapSettings) {
		panel = new SignatureRulesPanel(serverDesc, license, ldapSettings);
		group = rules;
		// The panel is given the very reference stored in group, so node and panel share one group
		// object.
		this.panel.setRulesGroupCollection(group);
		this.panel.setTemplatesDescCollection(templates);
	}

	/**
	 * Convert to user value.
	 * @return - String.
	 */
	@Override
	public String toString() {
		// The tree label is the group's action name, not a panel title.
		return this.group.getActionName();
	}

	/**
	 * Get the panel.
	 */
	@Override
	public IContentPanel getContentPanel() {
		return panel;
	}
    
	/**
	 * Get the group object.
	 * @return
	 */
	public IActionDesc getGroup() {
		return this.group;
	}

	/**
	 * Node icon.
	 */
	@Override
	public Icon getIcon() {
		// The same resource is used for every group, and a new ImageIcon is built on each call.
		String url = "/resources/rules-group-not-active.gif";

		return new ImageIcon(SignatureRulesNode.class.getResource(url));
	}
}
