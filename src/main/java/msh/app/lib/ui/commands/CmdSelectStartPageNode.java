package msh.app.lib.ui.commands;

import msh.lib.base.dispatcher.iface.IDispatchCmd;

/**
 * Selects the start page in the tree.
 */
public class CmdSelectStartPageNode implements IDispatchCmd {
}
