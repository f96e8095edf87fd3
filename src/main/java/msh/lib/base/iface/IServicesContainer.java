package msh.lib.base.iface;

/**
 * Objects handed down to pages and renderers, keyed by their type.
 */
public interface IServicesContainer {

	public void put(Class<?> key, Object value);

	public <T> T get(Class<T> key);
}
