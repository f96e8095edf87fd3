package msh.app.lib.ldap;

/**
 * The kind of directory the server reads users, groups and their attributes from.
 */
public enum LdapType {
	NONE, ACTIVE_DIRECTORY, OPEN_LDAP
}
