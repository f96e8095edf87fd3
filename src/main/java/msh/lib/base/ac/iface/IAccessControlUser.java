package msh.lib.base.ac.iface;

/**
 * The user whose rights apply; the console runs without one.
 */
public interface IAccessControlUser {
}
