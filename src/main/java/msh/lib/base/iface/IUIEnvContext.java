package msh.lib.base.iface;

import javax.swing.JFrame;

/**
 * Environment of a desktop application, which also knows its main window.
 */
public interface IUIEnvContext extends IEnvContext {

	public JFrame getMainFrame();

	public void setMainFrame(JFrame frame);
}
