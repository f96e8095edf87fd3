package msh.lib.ui.panel.state;

/**
 * A strip that the content container shows for one state of its panel.
 */
public interface IPanelState {

	public String getID();
}
