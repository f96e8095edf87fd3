package msh.app.lib.ui.commands;

import msh.lib.base.dispatcher.iface.IDispatchCmd;

/**
 * Sent when the main window opens: adds again the servers kept in the local settings.
 */
public class CmdLoadLocalSettings implements IDispatchCmd {
}
