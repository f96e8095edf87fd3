/*
 * Stores named strings in a concurrent map that threads may share; a null value removes the key,
 * because ConcurrentHashMap rejects null values.
 */
package msh.lib.base;

import java.util.concurrent.ConcurrentHashMap;

import msh.lib.base.iface.IEnvContext;

/**
 * Keeps the environment's named values; subclasses supply the rest.
 */
public abstract class EnvContextAdapter implements IEnvContext {

	private final ConcurrentHashMap<String, String> values = new ConcurrentHashMap<String, String>();

	@Override
	public String get(String key) {
		// An unknown key gives null.
		return values.get(key);
	}

	@Override
	public void put(String key, String value) {
		if (value == null) {
			values.remove(key);
		} else {
			values.put(key, value);
		}
	}
}
