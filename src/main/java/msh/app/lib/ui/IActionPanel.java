package msh.app.lib.ui;

/**
 * Marks a panel that edits one action descriptor (see ActionPanelFactory).
 */
public interface IActionPanel {
}
