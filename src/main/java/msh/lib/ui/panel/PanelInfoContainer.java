package msh.lib.ui.panel;

import java.awt.Component;

import javax.swing.BoxLayout;
import javax.swing.JPanel;

/**
 * The strips shown under the content panel, one above the other, each at most once.
 */
public class PanelInfoContainer extends JPanel {

	private static final long serialVersionUID = -1791330419386584575L;

	public PanelInfoContainer() {
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
	}

	public void addInfo(Component panel) {
		if (panel.getParent() == this) return;
		add(panel);
		revalidate();
		repaint();
	}

	public void removeInfo(Component panel) {
		if (panel.getParent() != this) return;
		remove(panel);
		revalidate();
		repaint();
	}
}
