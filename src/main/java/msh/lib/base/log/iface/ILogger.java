/*
 * Logging contract; info and trace take a format string with optional arguments.
 */
package msh.lib.base.log.iface;

public interface ILogger {

	public void info(String format, Object... arguments);

	public void trace(String format, Object... arguments);

	public void trace(Object obj);

	public void warning(String message);

	public void exception(Exception ex);
}
