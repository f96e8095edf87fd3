package msh.app.lib.action.desc;

import java.io.Serializable;

/**
 * Whether processing goes on to the next rule after a rule was applied, and after it was not.
 */
public class NextActionDesc implements Serializable {

	private static final long serialVersionUID = 3645245916960224707L;

	private boolean ifApplied = true;
	private boolean ifNotApplied = true;

	public NextActionDesc() {
	}

	public NextActionDesc(boolean ifApplied, boolean ifNotApplied) {
		this.ifApplied = ifApplied;
		this.ifNotApplied = ifNotApplied;
	}

	public boolean isIfApplied() {
		return ifApplied;
	}

	public void setIfApplied(boolean ifApplied) {
		this.ifApplied = ifApplied;
	}

	public boolean isIfNotApplied() {
		return ifNotApplied;
	}

	public void setIfNotApplied(boolean ifNotApplied) {
		this.ifNotApplied = ifNotApplied;
	}
}
