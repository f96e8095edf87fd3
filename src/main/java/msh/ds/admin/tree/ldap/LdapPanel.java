package msh.ds.admin.tree.ldap;

import msh.app.lib.ldap.iface.ILdapSettings;
import msh.lib.base.iface.IContext;
import msh.lib.base.iface.IServerDesc;

/**
 * Keeps the LDAP settings it is built with for the panel's lifetime.
 */
public class LdapPanel
{
	private static final long serialVersionUID = -4472146609494802054L;

	private final ILdapSettings settings;

	public LdapPanel(IContext context, IServerDesc server, ILdapSettings settings)
	{
		super();
		this.settings = settings;
	}
}
