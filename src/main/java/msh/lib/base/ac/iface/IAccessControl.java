package msh.lib.base.ac.iface;

/**
 * Access rules of the application; the console runs without any.
 */
public interface IAccessControl {
}
