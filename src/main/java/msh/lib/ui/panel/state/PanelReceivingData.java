/*
 * A state strip telling the user that data is being received, in white text on a blue background.
 */
package msh.lib.ui.panel.state;

import java.awt.Color;

public class PanelReceivingData extends PanelStrip {

	private static final long serialVersionUID = -3935474226447236958L;

	public PanelReceivingData() {
		super("Receiving data...", new Color(60, 90, 150));
	}
}
