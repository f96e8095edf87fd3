package msh.app.lib.ui.commands;

import msh.lib.base.dispatcher.iface.IDispatchCmd;

/**
 * Asks the main window to repaint the tree and show the selected page's title.
 */
public class CmdRefresh implements IDispatchCmd {
}
