/*
 * A group action whose name is its display name. Its display value counts only its direct child
 * rules, so a group with three children shows "3 rule(s)".
 */
package msh.app.lib.action.desc;

import msh.lib.base.iface.IServicesContainer;

/**
 * A named, ordered group of rules (its actions).
 */
public class RulesGroupDesc extends ActionDescAdapter {

	private static final long serialVersionUID = -3174934640316434331L;

	public RulesGroupDesc() {
	}

	public RulesGroupDesc(String name) {
		setActionName(name);
	}

	@Override
	public String getDisplayName() {
		return getActionName();
	}

	@Override
	public String getDisplayValue(IServicesContainer data) {
		return String.format("%d rule(s)", getActions().size());
	}
}
