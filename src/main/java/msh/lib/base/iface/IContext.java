package msh.lib.base.iface;

/**
 * Registry of the application's shared objects, keyed by their type.
 */
public interface IContext {

	public <T> T get(Class<T> key);

	public void put(Class<?> key, Object value);
}
