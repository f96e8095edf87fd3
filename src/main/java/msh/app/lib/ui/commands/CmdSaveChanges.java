package msh.app.lib.ui.commands;

import msh.lib.base.dispatcher.iface.IDispatchCmd;

/**
 * Save All: saves the settings of every server with unsaved changes.
 */
public class CmdSaveChanges implements IDispatchCmd {
}
