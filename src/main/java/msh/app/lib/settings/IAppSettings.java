package msh.app.lib.settings;

import java.io.Serializable;

import msh.app.lib.ldap.iface.ILdapSettings;

/**
 * Settings every server module has, whatever it does to messages.
 */
public interface IAppSettings extends Serializable {

	public ServerConfig getServerConfig();

	public ILdapSettings getLdapSettings();
}
