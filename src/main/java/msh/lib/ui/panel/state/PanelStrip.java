package msh.lib.ui.panel.state;

import java.awt.Color;
import java.awt.FlowLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * A one-line coloured strip with a message, the base of the plain state strips.
 */
public abstract class PanelStrip extends JPanel implements IPanelState {

	private static final long serialVersionUID = -2386474035498466318L;

	protected final JLabel wndLabelMessage;

	protected PanelStrip(String message, Color background) {
		setLayout(new FlowLayout(FlowLayout.LEFT));
		setBackground(background);
		wndLabelMessage = new JLabel(message);
		wndLabelMessage.setForeground(Color.WHITE);
		add(wndLabelMessage);
	}

	@Override
	public String getID() {
		return getClass().getName();
	}
}
