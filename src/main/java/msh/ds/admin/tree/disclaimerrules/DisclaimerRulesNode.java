/*
 * Tree node for one group of disclaimer rules. It wraps the group's action description, takes its
 * text from the group's action name, and picks an active or inactive icon from the group's state.
 * The constructor builds the group's DisclaimerRulesPanel from the server description, license and
 * LDAP settings, then hands the panel the group and the template collection.
 */
package msh.ds.admin.tree.disclaimerrules;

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

public class DisclaimerRulesNode 
	extends MshTreeNode {

	private static final long serialVersionUID = 7546831941446998406L;
	
	/**
	 * Set once in the constructor, so the node always refers to the same group object.
	 */
	private final IActionDesc 		group;	
	private DisclaimerRulesPanel	panel = null;
	
	public DisclaimerRulesNode(
		final IServerDesc serverDesc, 
		final IAccessControl ac,
		final IActionDesc rules, 
		final TemplatesDescCollection templates,
		final ILicense license,
		final ILdapSettings ldapSettings) 
	{
		
		panel = new DisclaimerRulesPanel(serverDesc, license, ldapSettings);
		group = rules;
		// The panel receives the group only after the field is set, so panel and node share the
		// same group object.
		panel.setRulesGroupCollection(this.group);		
		panel.setTemplatesDescCollection(templates);
	}
	
	public String toString() {
		return group.getActionName();
	}
	
	public IContentPanel getContentPanel() {
		return panel;
	}
	
	public IActionDesc getGroup() {
		return group;
	}
	
	@Override
	public Icon getIcon() {
		// The state is read on each call, so a change to isActive shows the next time the icon is
		// requested.
		if(group.isActive()) {
			return new ImageIcon(DisclaimerRulesNode.class.getResource("/resources/rules-group-active.gif"));
		} 
		return new ImageIcon(DisclaimerRulesNode.class.getResource("/resources/rules-group-not-active.gif"));
	}
}
