/*
 * Maps each class to one shared object in a concurrent map, so threads can read and register
 * entries without extra locking.
 */
package msh.lib.base;

import java.util.concurrent.ConcurrentHashMap;

import msh.lib.base.iface.IContext;

public class ContextAdapter implements IContext {

	private final ConcurrentHashMap<Class<?>, Object> items = new ConcurrentHashMap<Class<?>, Object>();

	@SuppressWarnings("unchecked")
	@Override
	public <T> T get(Class<T> key) {
		return (T) items.get(key);
	}

	@Override
	public void put(Class<?> key, Object value) {
		// ConcurrentHashMap rejects null values, so a null value removes the entry instead, and a
		// later get returns null.
		if (value == null) {
			items.remove(key);
		} else {
			items.put(key, value);
		}
	}
}
