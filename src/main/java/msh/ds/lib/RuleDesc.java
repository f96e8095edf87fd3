/*
 * Holds a rule's description text and its two requirement collections, conditions and exceptions,
 * on top of the action descriptor it extends. Both collections start empty and are replaced by
 * reference through the setters. The display name is the action name and the display value is the
 * description.
 */
package msh.ds.lib;

import msh.app.lib.action.desc.ActionDescAdapter;
import msh.app.lib.req.ReqDescCollection;
import msh.app.lib.req.iface.IReqDescCollection;
import msh.lib.base.iface.IServicesContainer;

/**
 * A rule: its actions apply to a message that meets the conditions and none of the exceptions.
 */
public abstract class RuleDesc extends ActionDescAdapter {

	private static final long serialVersionUID = 5398049512345307371L;

	/**
	 * Empty rather than null, so getDisplayValue returns "" for a new rule.
	 */
	private String actionDescription = "";
	private IReqDescCollection conditions = new ReqDescCollection();
	private IReqDescCollection exceptions = new ReqDescCollection();

	protected RuleDesc() {
	}

	protected RuleDesc(String name) {
		// The name is stored as the action name, which getDisplayName returns.
		setActionName(name);
	}

	public String getActionDescription() {
		return actionDescription;
	}

	public void setActionDescription(String actionDescription) {
		this.actionDescription = actionDescription;
	}

	public IReqDescCollection getConditions() {
		return conditions;
	}

	public void setConditions(IReqDescCollection conditions) {
		this.conditions = conditions;
	}

	public IReqDescCollection getExceptions() {
		return exceptions;
	}

	public void setExceptions(IReqDescCollection exceptions) {
		this.exceptions = exceptions;
	}

	@Override
	public String getDisplayName() {
		return getActionName();
	}

	@Override
	public String getDisplayValue(IServicesContainer data) {
		// The data argument is not used, and the result is always the stored description.
		return actionDescription;
	}
}
