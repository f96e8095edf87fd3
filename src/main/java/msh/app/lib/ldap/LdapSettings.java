/*
 * Mutable connection settings for the server's directory: its kind, host, port, base DN, login
 * details and the schema read from it. The defaults describe no directory at all (type NONE and
 * empty strings), and every setter stores its argument as given.
 */
package msh.app.lib.ldap;

import msh.app.lib.ldap.iface.ILdapSettings;
import msh.app.lib.ldap.scheme.LdapSchema;

public class LdapSettings implements ILdapSettings {

	private static final long serialVersionUID = -3787420662734598744L;

	private LdapType type = LdapType.NONE;
	private String host = "";
	/**
	 * 389 is the standard LDAP port.
	 */
	private int port = 389;
	private String baseDn = "";
	private String login = "";
	/**
	 * Kept as plain text in this object and serialized with it.
	 */
	private String password = "";
	/**
	 * Stays null until a schema is set.
	 */
	private LdapSchema schema;

	@Override
	public LdapType getType() {
		return type;
	}

	@Override
	public void setType(LdapType type) {
		this.type = type;
	}

	@Override
	public String getHost() {
		return host;
	}

	@Override
	public void setHost(String host) {
		this.host = host;
	}

	@Override
	public int getPort() {
		return port;
	}

	@Override
	public void setPort(int port) {
		this.port = port;
	}

	@Override
	public String getBaseDn() {
		return baseDn;
	}

	@Override
	public void setBaseDn(String baseDn) {
		this.baseDn = baseDn;
	}

	@Override
	public String getLogin() {
		return login;
	}

	@Override
	public void setLogin(String login) {
		this.login = login;
	}

	@Override
	public String getPassword() {
		return password;
	}

	@Override
	public void setPassword(String password) {
		this.password = password;
	}

	@Override
	public LdapSchema getSchema() {
		return schema;
	}

	@Override
	public void setSchema(LdapSchema schema) {
		this.schema = schema;
	}
}
