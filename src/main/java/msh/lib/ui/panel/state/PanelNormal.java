package msh.lib.ui.panel.state;

import java.awt.Dimension;

/**
 * Nothing to tell: an empty strip.
 */
public class PanelNormal extends PanelStrip {

	private static final long serialVersionUID = 3154196862236094530L;

	public PanelNormal() {
		super("", null);
		setOpaque(false);
		setPreferredSize(new Dimension(0, 0));
	}
}
