/*
 * Adds nothing to RuleDesc except its own type, which clone keeps by narrowing its return type.
 */
package msh.ds.lib;

/**
 * A rule that adds a signature.
 */
public class SignatureRule extends RuleDesc {

	private static final long serialVersionUID = 7330402376264135853L;

	public SignatureRule() {
	}

	public SignatureRule(String name) {
		super(name);
	}

	@Override
	public SignatureRule clone() {
		return (SignatureRule) super.clone();
	}
}
