/*
 * An action with no settings of its own; its display name and display value are the same fixed
 * text, and data is ignored.
 */
package msh.app.lib.action.desc;

import msh.lib.base.iface.IServicesContainer;

/**
 * Blocks the message.
 */
public class BlockMessageActionDesc extends ActionDescAdapter {

	private static final long serialVersionUID = -1420591658305766148L;

	@Override
	public String getDisplayName() {
		return "Block message";
	}

	@Override
	public String getDisplayValue(IServicesContainer data) {
		return "Block message";
	}
}
