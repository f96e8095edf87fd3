package msh.app.lib.ldap.iface;

import java.io.Serializable;

import msh.app.lib.ldap.LdapType;
import msh.app.lib.ldap.scheme.LdapSchema;

/**
 * Where the server's directory is and how to log in to it.
 */
public interface ILdapSettings extends Serializable {

	public LdapType getType();

	public void setType(LdapType type);

	public String getHost();

	public void setHost(String host);

	public int getPort();

	public void setPort(int port);

	public String getBaseDn();

	public void setBaseDn(String baseDn);

	public String getLogin();

	public void setLogin(String login);

	public String getPassword();

	public void setPassword(String password);

	/**
	 * @return the directory's schema, null until it was read.
	 */
	public LdapSchema getSchema();

	public void setSchema(LdapSchema schema);
}
