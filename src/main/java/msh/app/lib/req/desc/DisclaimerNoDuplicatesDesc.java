package msh.app.lib.req.desc;

import java.io.Serializable;

/**
 * The duplicates protector: when enabled, a message that already holds the disclaimer (found with
 * the given sensitivity, 3..10) does not get it again.
 */
public class DisclaimerNoDuplicatesDesc implements Serializable {

	private static final long serialVersionUID = 8026006536187425380L;

	private boolean enabled = false;
	private int sensitivity = 9;

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public int getSensitivity() {
		return sensitivity;
	}

	public void setSensitivity(int sensitivity) {
		this.sensitivity = sensitivity;
	}
}
