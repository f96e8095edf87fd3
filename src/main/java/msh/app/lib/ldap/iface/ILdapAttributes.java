/*
 * Read-only lookup of directory attributes by id, with their ids.
 */
package msh.app.lib.ldap.iface;

import java.io.Serializable;
import java.util.Set;

public interface ILdapAttributes extends Serializable {

	public Set<String> getIds();

	public ILdapAttribute get(String id);
}
