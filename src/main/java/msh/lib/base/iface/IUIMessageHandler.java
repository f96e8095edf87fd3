package msh.lib.base.iface;

/**
 * Shows messages, questions and errors to the user.
 */
public interface IUIMessageHandler {

	public void showException(Exception ex);

	public void showMessageBox(String message);

	public boolean showConfirmBox(String message);

	public int showConfirmBox(String message, int option);
}
