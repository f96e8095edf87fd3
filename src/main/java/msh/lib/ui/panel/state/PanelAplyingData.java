/*
 * Status strip with a fixed message and colour, for while data is being applied.
 */
package msh.lib.ui.panel.state;

import java.awt.Color;

public class PanelAplyingData extends PanelStrip {

	private static final long serialVersionUID = 5062637651213326218L;

	public PanelAplyingData() {
		super("Applying data...", new Color(60, 90, 150));
	}
}
