/*
 * A directory attribute's name and first value, ordered by name.
 */
package msh.app.lib.ldap.iface;

import java.io.Serializable;

public interface ILdapAttribute extends Serializable, Comparable<ILdapAttribute> {

	public String getName();

	public String getFirstValue();
}
