/*
 * Collects a server module's address and port in one dialog, then a login in a second, and builds
 * a ServerDesc from both. showConnect drives that sequence. The constructor wires both text fields
 * to updateControlsState, which enables OK only while both fields report valid input. The OK and
 * Cancel listeners close the dialog with the matching DialogResult. The field values are read back
 * after closing through getAddress and getPort.
 */
package msh.app.lib.ui.dlg;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

import msh.app.lib.ServerDesc;
import msh.app.lib.UserCredentials;
import msh.lib.base.iface.IContext;
import msh.lib.base.iface.IServerDesc;
import msh.lib.base.iface.IUIEnvContext;
import msh.lib.ui.dlg.DialogResult;
import msh.lib.ui.dlg.DlgBase;
import msh.lib.ui.dlg.DlgProvideCredentials;
import msh.lib.ui.textfield.AbstractTextFieldWithValidator.ITextFieldChangeEvent;
import msh.lib.ui.textfield.TextFieldAddress;
import msh.lib.ui.textfield.TextFieldPort;

/**
 * Asks for the address and port of a server module. OK is enabled only while both are valid.
 */
public class DlgConnectServer extends DlgBase {

	private static final long serialVersionUID = 1L;

	/**
	 * Closing with OK is the only way showConnect goes on to the login dialog.
	 */
	private final class ButtonOKAction implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent ev) {
			close(DialogResult.OK);
		}
	}

	private final class ButtonCancelAction implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent ev) {
			close(DialogResult.Cancel);
		}
	}

	/**
	 * Registered on both text fields, so any edit of either one re-evaluates the OK button.
	 */
	private final class FieldChangeAction implements ITextFieldChangeEvent {
		@Override
		public void update() {
			updateControlsState();
		}
	}

	private TextFieldAddress wndTextFieldAddress;
	private TextFieldPort wndTextFieldPort;
	private JButton wndButtonOK;

	/**
	 * Asks for the address and port, then for the login and password.
	 * @return the server described, or null when either dialog was cancelled.
	 */
	public static IServerDesc showConnect(IContext context, JFrame owner) {
		// The dialog object stays reachable after it closes, so its address and port can still be
		// read below.
		DlgConnectServer dlg = new DlgConnectServer(owner, context);
		DialogResult result = dlg.showDialog();
		if (result != DialogResult.OK) return null;

		DlgProvideCredentials dlgCredentials = new DlgProvideCredentials(owner, context);
		// For a port of 2525, the description ends in the trimmed address followed by :2525.
		dlgCredentials.setDescription(String.format("Log in to the server module at %s:%d", dlg.getAddress(), dlg.getPort()));
		// When the width is not zero, the login dialog keeps the size and position it already has.
		if (dlgCredentials.getWidth() == 0) {
			// no size stored yet for this dialog
			dlgCredentials.pack();
			dlgCredentials.setLocationRelativeTo(owner);
		}
		result = dlgCredentials.showDialog();
		if (result != DialogResult.OK) return null;

		// The address and port come from the first dialog and the login and password from the
		// second, joined into one ServerDesc.
		return dlg.createServerDesc(dlgCredentials.getLogin(), dlgCredentials.getPassword());
	}

	public DlgConnectServer(JFrame owner, IContext context) {
		super(owner);

		setTitle("Connect to Server");
		getContentPane().setLayout(new BorderLayout(0, 0));

		JPanel panelTop = new JPanel();
		panelTop.setBackground(Color.DARK_GRAY);
		((FlowLayout) panelTop.getLayout()).setAlignment(FlowLayout.LEFT);
		JLabel wndLabelDescription = new JLabel("Address and port of the server module.");
		wndLabelDescription.setForeground(Color.WHITE);
		panelTop.add(wndLabelDescription);
		getContentPane().add(panelTop, BorderLayout.NORTH);

		JPanel panelCenter = new JPanel(new GridBagLayout());
		panelCenter.setBorder(new EmptyBorder(10, 10, 10, 10));
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.insets = new Insets(3, 3, 3, 3);
		gbc.fill = GridBagConstraints.HORIZONTAL;

		wndTextFieldAddress = new TextFieldAddress();
		wndTextFieldAddress.setColumns(20);
		wndTextFieldPort = new TextFieldPort();
		wndTextFieldPort.setColumns(6);

		JLabel wndLabelAddress = new JLabel("Address:");
		wndLabelAddress.setDisplayedMnemonic('a');
		wndLabelAddress.setLabelFor(wndTextFieldAddress);
		JLabel wndLabelPort = new JLabel("Port:");
		wndLabelPort.setDisplayedMnemonic('p');
		wndLabelPort.setLabelFor(wndTextFieldPort);

		gbc.gridx = 0; gbc.gridy = 0; gbc.weightx = 0;
		panelCenter.add(wndLabelAddress, gbc);
		gbc.gridx = 1; gbc.weightx = 1;
		panelCenter.add(wndTextFieldAddress, gbc);
		gbc.gridx = 0; gbc.gridy = 1; gbc.weightx = 0;
		panelCenter.add(wndLabelPort, gbc);
		gbc.gridx = 1; gbc.weightx = 1;
		panelCenter.add(wndTextFieldPort, gbc);
		getContentPane().add(panelCenter, BorderLayout.CENTER);

		JPanel panelButtons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		wndButtonOK = new JButton("OK");
		wndButtonOK.addActionListener(new ButtonOKAction());
		panelButtons.add(wndButtonOK);
		JButton wndButtonCancel = new JButton("Cancel");
		wndButtonCancel.addActionListener(new ButtonCancelAction());
		panelButtons.add(wndButtonCancel);
		getContentPane().add(panelButtons, BorderLayout.SOUTH);
		getRootPane().setDefaultButton(wndButtonOK);

		// The listeners are added before the setText calls below. Those calls then already pass
		// through updateControlsState and set OK's initial state.
		wndTextFieldAddress.addTextChangeListener(new FieldChangeAction());
		wndTextFieldPort.addTextChangeListener(new FieldChangeAction());
		// setText runs the fields' checks, so an empty address starts invalid and OK disabled.
		wndTextFieldAddress.setText("");
		IUIEnvContext env = context.get(IUIEnvContext.class);
		// The default port is read from the UI environment under the key default.tcp.port.in.
		wndTextFieldPort.setText(env.get("default.tcp.port.in"));

		pack();
		setLocationRelativeTo(owner);
	}

	public void setAddress(String address) {
		wndTextFieldAddress.setText(address);
	}

	public String getAddress() {
		// Trimmed, so leading or trailing spaces typed in the field never reach the ServerDesc.
		return wndTextFieldAddress.getText().trim();
	}

	public void setPort(String port) {
		wndTextFieldPort.setText(port);
	}

	public int getPort() {
		// The number TextFieldPort derives from its own text.
		return wndTextFieldPort.getPort();
	}

	public boolean isOKEnabled() {
		return wndButtonOK.isEnabled();
	}

	public IServerDesc createServerDesc(String login, String password) {
		return new ServerDesc(getAddress(), getPort(), new UserCredentials(login, password));
	}

	private void updateControlsState() {
		// Both checks must pass. An empty address disables OK even when the port is valid, and an
		// invalid port disables it even when the address is valid.
		wndButtonOK.setEnabled(wndTextFieldAddress.isInputValid() && wndTextFieldPort.isInputValid());
	}
}
