/*
 * Holds directory attributes in a hash map keyed by each attribute's name, so the ids come back in
 * no fixed order.
 */
package msh.app.lib.ldap;

import java.util.HashMap;
import java.util.Set;

import msh.app.lib.ldap.iface.ILdapAttribute;
import msh.app.lib.ldap.iface.ILdapAttributes;

/**
 * Attributes by id (the attribute's name).
 */
public class LdapAttributes implements ILdapAttributes {

	private static final long serialVersionUID = -8867359306767096417L;

	private HashMap<String, ILdapAttribute> attributes = new HashMap<String, ILdapAttribute>();

	public HashMap<String, ILdapAttribute> getAttributes() {
		return attributes;
	}

	public void setAttributes(HashMap<String, ILdapAttribute> attributes) {
		this.attributes = attributes;
	}

	public void put(ILdapAttribute attribute) {
		// A second attribute with the same name replaces the first.
		attributes.put(attribute.getName(), attribute);
	}

	@Override
	public Set<String> getIds() {
		// The key set is a live view of the map, not a copy.
		return attributes.keySet();
	}

	@Override
	public ILdapAttribute get(String id) {
		return attributes.get(id);
	}
}
