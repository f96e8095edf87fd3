/*
 * Extends RuleDesc with a no-duplicates requirement descriptor, which starts as a newly
 * constructed DisclaimerNoDuplicatesDesc and can be replaced through the setter.
 */
package msh.ds.lib;

import msh.app.lib.req.desc.DisclaimerNoDuplicatesDesc;

/**
 * A rule that adds a disclaimer; it may skip messages that already carry it.
 */
public class DisclaimerRule extends RuleDesc {

	private static final long serialVersionUID = -2771283958386212350L;

	private DisclaimerNoDuplicatesDesc disclaimerNoDuplicates = new DisclaimerNoDuplicatesDesc();

	public DisclaimerRule() {
	}

	public DisclaimerRule(String name) {
		super(name);
	}

	public DisclaimerNoDuplicatesDesc getDisclaimerNoDuplicates() {
		return disclaimerNoDuplicates;
	}

	public void setDisclaimerNoDuplicates(DisclaimerNoDuplicatesDesc disclaimerNoDuplicates) {
		this.disclaimerNoDuplicates = disclaimerNoDuplicates;
	}

	@Override
	public DisclaimerRule clone() {
		// Only narrows the return type. The copying itself is done by the superclass clone.
		return (DisclaimerRule) super.clone();
	}
}
