/*
 * A directory attribute's name with its first value. Instances sort by name ignoring case, so the
 * name must not be null when two attributes are compared.
 */
package msh.app.lib.ldap;

import msh.app.lib.ldap.iface.ILdapAttribute;

/**
 * An attribute of a directory entry, ordered by name.
 */
public class LdapAttribute implements ILdapAttribute {

	private static final long serialVersionUID = 2034839178634398707L;

	private String name;
	private String firstValue;

	public LdapAttribute() {
	}

	public LdapAttribute(String name, String firstValue) {
		this.name = name;
		this.firstValue = firstValue;
	}

	@Override
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	@Override
	public String getFirstValue() {
		return firstValue;
	}

	public void setFirstValue(String firstValue) {
		this.firstValue = firstValue;
	}

	@Override
	public int compareTo(ILdapAttribute other) {
		// Only names count: "mail" and "Mail" compare as equal even when their values differ.
		return String.CASE_INSENSITIVE_ORDER.compare(name, other.getName());
	}
}
