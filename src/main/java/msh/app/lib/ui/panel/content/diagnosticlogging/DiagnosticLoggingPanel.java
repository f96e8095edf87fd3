/*
 * Shows one checkbox bound to ServerConfig's diagnostic logging flag. update copies the flag into
 * the checkbox, and apply copies it back. Each click runs apply and then sends CmdDirty for the
 * server through the CommandsDispatcher. The config object is shared with the node that created
 * the panel, so the change is held in that object rather than in the panel.
 */
package msh.app.lib.ui.panel.content.diagnosticlogging;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

import msh.app.lib.settings.ServerConfig;
import msh.app.lib.ui.commands.CmdDirty;
import msh.lib.base.dispatcher.CommandsDispatcher;
import msh.lib.base.iface.IContext;
import msh.lib.base.iface.IServerDesc;
import msh.lib.base.iface.IUIMessageHandler;
import msh.lib.ui.ContentPanelState;
import msh.lib.ui.panel.AbstractContentPanel;

/**
 * Switches the server module's diagnostic logging; a change goes into the server configuration at
 * once and marks the server dirty, so "Save All" sends it.
 */
public class DiagnosticLoggingPanel extends AbstractContentPanel {

	private static final long serialVersionUID = -5330790519947460553L;

	private final IContext context;
	private final IServerDesc serverDesc;
	private final ServerConfig config;

	/**
	 * Package-private and created with the panel, before the constructor sets its state from the
	 * config.
	 */
	JCheckBox wndCheckEnabled = new JCheckBox("Enable diagnostic logging");

	public DiagnosticLoggingPanel(IContext context, IServerDesc serverDesc, ServerConfig config) {
		this.context = context;
		this.serverDesc = serverDesc;
		this.config = config;

		setBackground(Color.WHITE);
		JPanel content = new JPanel();
		content.setOpaque(false);
		content.setBorder(new EmptyBorder(10, 10, 10, 10));
		content.setLayout(new BoxLayout(content, BoxLayout.Y_AXIS));
		content.add(new JLabel("<html>When enabled, the server module records each call it gets among its general events"
				+ " (see Events History).</html>"));
		wndCheckEnabled.setOpaque(false);
		wndCheckEnabled.setSelected(config.isDiagnosticLoggingEnabled());
		wndCheckEnabled.addActionListener(new CheckEnabledAction());
		content.add(wndCheckEnabled);
		setLayout(new FlowLayout(FlowLayout.LEFT));
		add(content);

		setState(ContentPanelState.NORMAL);
	}

	@Override
	public String getTitle() {
		return "Diagnostic Logging";
	}

	@Override
	public void update() throws Exception {
		// Re-reads the flag so the checkbox matches the config when the config was changed
		// elsewhere, then returns the panel to NORMAL.
		wndCheckEnabled.setSelected(config.isDiagnosticLoggingEnabled());
		setState(ContentPanelState.NORMAL);
	}

	@Override
	public void apply() throws Exception {
		config.setDiagnosticLoggingEnabled(wndCheckEnabled.isSelected());
	}

	private final class CheckEnabledAction implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent ev) {
			try {
				// apply runs before the dirty command, so the config already holds the new value
				// by the time anything reacts to CmdDirty.
				apply();
				CommandsDispatcher.getInstance().sendCommand(new CmdDirty(serverDesc));
			} catch (Exception ex) {
				// A failure in apply or in sending leaves the checkbox as clicked; the error goes
				// to the IUIMessageHandler taken from the context.
				context.get(IUIMessageHandler.class).showException(ex);
			}
		}
	}
}
