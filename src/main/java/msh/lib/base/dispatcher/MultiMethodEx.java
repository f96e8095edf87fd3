package msh.lib.base.dispatcher;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Calls, among the one-argument methods of one name declared on a class and its superclasses
 * (private ones too), the one whose parameter type is the closest supertype of the argument's
 * class. An argument that no method takes is ignored.
 */
public class MultiMethodEx {

	private static final ConcurrentHashMap<String, MultiMethodEx> cache = new ConcurrentHashMap<String, MultiMethodEx>();

	private final List<Method> methods = new ArrayList<Method>();

	private MultiMethodEx(Class<?> type, String name) {
		for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
			for (Method m : c.getDeclaredMethods()) {
				if (m.getName().equals(name) && m.getParameterCount() == 1 && !m.isBridge()) {
					m.setAccessible(true);
					methods.add(m);
				}
			}
		}
	}

	public static MultiMethodEx getMultiMethod(Class<?> type, String name) {
		return cache.computeIfAbsent(type.getName() + "#" + name, k -> new MultiMethodEx(type, name));
	}

	/**
	 * @return the method that would take arg, or null when none does.
	 */
	public Method find(Object arg) {
		Method best = null;
		for (Method m : methods) {
			Class<?> param = m.getParameterTypes()[0];
			if (!param.isInstance(arg)) continue;
			// A method of a subclass comes first in the list, so on equal parameter types it wins.
			if (best == null || (best.getParameterTypes()[0] != param && best.getParameterTypes()[0].isAssignableFrom(param))) {
				best = m;
			}
		}
		return best;
	}

	public Object invoke(Object target, Object arg) throws Exception {
		Method m = find(arg);
		if (m == null) return null;
		try {
			return m.invoke(target, arg);
		} catch (InvocationTargetException ex) {
			Throwable cause = ex.getCause();
			if (cause instanceof Exception) throw (Exception) cause;
			if (cause instanceof Error) throw (Error) cause;
			throw ex;
		}
	}
}
