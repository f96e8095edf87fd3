/*
 * Holds the state that all actions share: a name, an active flag, an ordered collection of child
 * actions and the flags that say whether processing goes on afterwards. Subclasses add their own
 * settings and display text. clone copies the whole tree by serialization, so a copy shares no
 * child list or flags with its source.
 */
package msh.app.lib.action.desc;

import msh.app.lib.action.iface.IActionDesc;
import msh.app.lib.action.iface.IActionDescCollection;
import msh.app.lib.helpers.CloneHelper;

/**
 * Base of the actions: a name, an active flag, child actions and what follows once applied.
 */
public abstract class ActionDescAdapter implements IActionDesc {

	private static final long serialVersionUID = -5960153213867813734L;

	private String actionName = "";
	private boolean active = true;
	private IActionDescCollection actions = new ActionDescCollection();
	private NextActionDesc nextAction = new NextActionDesc();

	@Override
	public String getActionName() {
		return actionName;
	}

	public void setActionName(String actionName) {
		this.actionName = actionName;
	}

	@Override
	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	@Override
	public IActionDescCollection getActions() {
		return actions;
	}

	public void setActions(IActionDescCollection actions) {
		this.actions = actions;
	}

	@Override
	public NextActionDesc getNextAction() {
		return nextAction;
	}

	public void setNextAction(NextActionDesc nextAction) {
		this.nextAction = nextAction;
	}

	@Override
	public ActionDescAdapter clone() {
		// Serializes this object and reads it back, so every child action must be serializable
		// too.
		return CloneHelper.deepCopy(this);
	}

	@Override
	public String toString() {
		return String.format("%s[%s]", getClass().getSimpleName(), actionName);
	}
}
