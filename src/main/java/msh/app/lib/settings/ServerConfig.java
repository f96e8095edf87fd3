/*
 * Holds the server module's own switches, here only whether diagnostic logging is on.
 * DiagnosticLoggingPanel reads and writes it through the accessor pair.
 */
package msh.app.lib.settings;

import java.io.Serializable;

/**
 * The server module's own configuration.
 */
public class ServerConfig implements Serializable {

	private static final long serialVersionUID = -1349594207453129071L;

	/**
	 * Off for a new instance until setDiagnosticLoggingEnabled is called.
	 */
	private boolean diagnosticLoggingEnabled = false;

	public boolean isDiagnosticLoggingEnabled() {
		return diagnosticLoggingEnabled;
	}

	public void setDiagnosticLoggingEnabled(boolean diagnosticLoggingEnabled) {
		this.diagnosticLoggingEnabled = diagnosticLoggingEnabled;
	}
}
