package msh.app.lib.action.iface;

import java.io.Serializable;

import msh.app.lib.action.desc.NextActionDesc;
import msh.lib.base.iface.IServicesContainer;

/**
 * Something done to a message: a rule, a rules group or one of a rule's actions.
 */
public interface IActionDesc extends Serializable, Cloneable {

	public String getActionName();

	public String getDisplayName();

	/**
	 * @return the line that shows the action's values.
	 */
	public String getDisplayValue(IServicesContainer data);

	public boolean isActive();

	public IActionDescCollection getActions();

	public NextActionDesc getNextAction();

	/**
	 * @return a deep copy.
	 */
	public IActionDesc clone();
}
