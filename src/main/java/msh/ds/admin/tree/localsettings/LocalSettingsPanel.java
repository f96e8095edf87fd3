/*
 * Shows four read-only fields in a two-column GridBagLayout, one row per value, with a weighted
 * filler row below them. The fields stay empty until update is called. It reads the settings, log
 * and templates folder paths and the "default.tcp.port.in" value from the application's
 * IUIEnvContext, then sets the panel's state to NORMAL.
 */
package msh.ds.admin.tree.localsettings;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;

import msh.ds.admin.context.Context;
import msh.lib.base.iface.IUIEnvContext;
import msh.lib.ui.ContentPanelState;
import msh.lib.ui.panel.AbstractContentPanel;

/**
 * Shows where this console keeps its files and the port a new server connection starts with.
 */
public class LocalSettingsPanel extends AbstractContentPanel {

	private static final long serialVersionUID = -4180311853301920411L;

	/**
	 * Each field comes from createField, so none of them can be edited.
	 */
	private JTextField wndTextSettingsDir = createField();
	private JTextField wndTextLogsDir = createField();
	private JTextField wndTextTemplatesDir = createField();
	private JTextField wndTextDefaultPort = createField();

	public LocalSettingsPanel() {
		setBorder(new EmptyBorder(10, 10, 10, 10));
		setLayout(new GridBagLayout());
		addRow(0, "Settings folder:", wndTextSettingsDir);
		addRow(1, "Log folder:", wndTextLogsDir);
		addRow(2, "Templates folder:", wndTextTemplatesDir);
		addRow(3, "Default server port:", wndTextDefaultPort);

		// Keeps the rows at the top.
		GridBagConstraints filler = new GridBagConstraints();
		// Row 4 comes right after the four value rows. Its weighty of 1 gives it all extra height,
		// so the rows stay at the top.
		filler.gridy = 4;
		filler.weighty = 1;
		add(new JPanel(), filler);
	}

	@Override
	public String getTitle() {
		return "Local Settings";
	}

	@Override
	public void update() throws Exception {
		// Gets the environment from the Context singleton, not from a context passed into the
		// panel.
		IUIEnvContext env = Context.getInstance().get(IUIEnvContext.class);
		wndTextSettingsDir.setText(env.getAppSettingsDirPath());
		wndTextLogsDir.setText(env.getAppDiagnosticLogsDirPath());
		wndTextTemplatesDir.setText(env.getTemplatesDirPath());
		wndTextDefaultPort.setText(env.get("default.tcp.port.in"));
		// The state is set only after all four fields are filled. If a getter throws first, the
		// state stays as it was.
		setState(ContentPanelState.NORMAL);
	}

	private static JTextField createField() {
		JTextField field = new JTextField();
		field.setEditable(false);
		return field;
	}

	private void addRow(int row, String label, JTextField field) {
		GridBagConstraints c = new GridBagConstraints();
		// gridx is left at its default here, so the label lands in the first column of the row.
		c.gridy = row;
		// Leaves 5 pixels below and to the right of each cell.
		c.insets = new Insets(0, 0, 5, 5);
		c.anchor = GridBagConstraints.WEST;
		add(new JLabel(label), c);
		// GridBagLayout keeps its own copy of the constraints, so c can be changed and reused for
		// the field.
		c.gridx = 1;
		// Only the field column has horizontal weight, so labels keep their width and fields take
		// the rest.
		c.weightx = 1;
		c.fill = GridBagConstraints.HORIZONTAL;
		add(field, c);
	}
}
