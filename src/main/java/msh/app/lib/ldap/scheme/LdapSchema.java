/*
 * Carries the attributes a directory entry can hold, starting with an empty LdapAttributes
 * collection. A collection passed to the constructor or the setter is stored as given, null
 * included.
 */
package msh.app.lib.ldap.scheme;

import java.io.Serializable;

import msh.app.lib.ldap.LdapAttributes;
import msh.app.lib.ldap.iface.ILdapAttributes;

/**
 * What the directory's entries hold: the attributes templates may insert.
 */
public class LdapSchema implements Serializable {

	private static final long serialVersionUID = 4120318484981412440L;

	private ILdapAttributes entryAttributes = new LdapAttributes();

	public LdapSchema() {
	}

	public LdapSchema(ILdapAttributes entryAttributes) {
		this.entryAttributes = entryAttributes;
	}

	public ILdapAttributes getEntryAttributes() {
		return entryAttributes;
	}

	public void setEntryAttributes(ILdapAttributes entryAttributes) {
		this.entryAttributes = entryAttributes;
	}
}
