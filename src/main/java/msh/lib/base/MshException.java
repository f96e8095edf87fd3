package msh.lib.base;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Wraps an exception for showing: a message of its own, else the wrapped one's, and the stack
 * trace as details.
 */
public class MshException extends Exception {

	private static final long serialVersionUID = -3020418170811525364L;

	private String message;

	public MshException(Exception cause) {
		super(cause);
	}

	public MshException(String message) {
		super(message);
		this.message = message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	@Override
	public String getMessage() {
		if (message != null) return message;
		Throwable cause = getCause();
		if (cause == null) return null;
		return cause.getMessage() != null ? cause.getMessage() : cause.toString();
	}

	/**
	 * @return the stack trace of the wrapped exception (or of this one).
	 */
	public String getDetails() {
		StringWriter writer = new StringWriter();
		(getCause() != null ? getCause() : this).printStackTrace(new PrintWriter(writer));
		return writer.toString();
	}

	@Override
	public String toString() {
		return String.format("%s: %s", getCause() != null ? getCause().getClass().getName() : getClass().getName(), getMessage());
	}
}
