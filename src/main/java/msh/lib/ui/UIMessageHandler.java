/*
 * Routes user-facing output to Swing dialogs. Exceptions are first logged through the context's
 * ILogger and then shown in DlgMshException. Plain messages and confirmations go through
 * JOptionPane, parented to the main frame and titled with the application name from IUIEnvContext.
 */
package msh.lib.ui;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

import msh.lib.base.iface.IContext;
import msh.lib.base.iface.IUIEnvContext;
import msh.lib.base.iface.IUIMessageHandler;
import msh.lib.base.log.iface.ILogger;
import msh.lib.ui.dlg.DlgMshException;

public class UIMessageHandler implements IUIMessageHandler {

    private IContext context;

    private ILogger logger;

    public UIMessageHandler(IContext context) {
        this.context = context;
        // The logger is looked up once at construction, so a logger added to the context later is
        // not used; when none is found, showException only shows the dialog.
        logger = context.get(ILogger.class);
    }

    @Override
    public void showException(Exception ex) {
        if (logger != null) {
            logger.exception(ex);
        }
        DlgMshException.showDialog(context, ex);
    }

    @Override
    public void showMessageBox(String message) {

        // IUIEnvContext is fetched on each call rather than cached.
        IUIEnvContext env = context.get(IUIEnvContext.class);

        // With no IUIEnvContext, parent and title stay null, so JOptionPane centres the box on
        // screen with no title.
        JFrame parent = null;
        String name = null;

        if (env != null) {
            parent = env.getMainFrame();
            name = env.getAppName();
        }

        JOptionPane.showMessageDialog(parent, message, name,
                JOptionPane.INFORMATION_MESSAGE);
    }

    @Override
    public boolean showConfirmBox(String message) {

        IUIEnvContext env = context.get(IUIEnvContext.class);

        JFrame parent = null;
        String name = null;

        if (env != null) {
            parent = env.getMainFrame();
            name = env.getAppName();
        }

        int result = JOptionPane.showConfirmDialog(parent, message, name,
                JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);

        // Only an explicit Yes gives true; No and closing the box (CLOSED_OPTION) both give false.
        return result == JOptionPane.YES_OPTION;
    }

    @Override
    public int showConfirmBox(String message, int option) {
        IUIEnvContext env = context.get(IUIEnvContext.class);

        JFrame parent = null;
        String name = null;

        if (env != null) {
            parent = env.getMainFrame();
            name = env.getAppName();
        }

        // The raw JOptionPane code is returned, for example YES_OPTION, NO_OPTION, CANCEL_OPTION
        // or CLOSED_OPTION; option must be a JOptionPane option-type constant such as
        // YES_NO_CANCEL_OPTION.
        return JOptionPane.showConfirmDialog(parent, message, name,
                option);
    }

}
