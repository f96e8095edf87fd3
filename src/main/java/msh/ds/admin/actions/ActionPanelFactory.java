/*
 * Picks the Swing panel that edits an action description, based on the description's runtime type.
 */
package msh.ds.admin.actions;

import msh.app.lib.action.desc.BlockMessageActionDesc;
import msh.app.lib.action.desc.HeaderAddActionDesc;
import msh.app.lib.action.iface.IActionDesc;
import msh.app.lib.ui.IActionPanel;

public class ActionPanelFactory {

    public static IActionPanel create(IActionDesc action) {
        if (action instanceof BlockMessageActionDesc) {
            return new PanelBlockMessageAction();
        } else if (action instanceof HeaderAddActionDesc) {
            return new PanelAddHeaderAction((HeaderAddActionDesc) action);
        }
        // Any other action type, including null, fails here instead of returning a panel.
        throw new UnsupportedOperationException("PROVIDE VALID ACTIONPANELFACTORY DATA!");
    }

}
