/*
 * Stand-in for WindowBuilder's FocusTraversalOnArray, which no package registry serves: a focus
 * traversal policy that moves through the given components in array order.
 */
package org.eclipse.wb.swing;

import java.awt.Component;
import java.awt.Container;
import java.awt.FocusTraversalPolicy;

/**
 * Moves focus through the array in order, wrapping at either end and skipping disabled, hidden or
 * unfocusable components, and keeps the given component when none qualifies.
 */
public class FocusTraversalOnArray extends FocusTraversalPolicy {

	private final Component[] components;

	public FocusTraversalOnArray(Component[] components) {
		this.components = components;
	}

	private Component step(Component from, int direction) {
		int index = java.util.Arrays.asList(components).indexOf(from);
		for (int i = 1; i <= components.length; i++) {
			Component next = components[Math.floorMod(index + direction * i, components.length)];
			if (next.isEnabled() && next.isVisible() && next.isFocusable()) return next;
		}
		return from;
	}

	@Override
	public Component getComponentAfter(Container root, Component component) {
		return step(component, 1);
	}

	@Override
	public Component getComponentBefore(Container root, Component component) {
		return step(component, -1);
	}

	@Override
	public Component getFirstComponent(Container root) {
		return components.length == 0 ? null : components[0];
	}

	@Override
	public Component getLastComponent(Container root) {
		return components.length == 0 ? null : components[components.length - 1];
	}

	@Override
	public Component getDefaultComponent(Container root) {
		return getFirstComponent(root);
	}
}
