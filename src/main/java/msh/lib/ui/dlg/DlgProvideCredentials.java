/*
 * Builds a credentials dialog with a dark description banner, a login field, a password field, OK
 * and Cancel buttons, and a Help button that starts hidden. OK is enabled only while the trimmed
 * login text is non-empty, and this is checked again on every change to the login field's
 * document. Callers set the labels, description, help URL and initial login through the setters,
 * then read getLogin and getPassword once the dialog is closed through the DialogResult passed to
 * close. The constructor also hands the finished dialog and its context to WindowPersistState.
 */
package msh.lib.ui.dlg;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import msh.lib.base.iface.IContext;
import msh.lib.ui.WebBrowserHelper;
import msh.lib.ui.WindowPersistState;

public class DlgProvideCredentials extends DlgBase {

	private static final long serialVersionUID = -1702103914524236319L;
	private JTextField wndTextFieldLogin;
	private JPasswordField wndPassFieldPassword;
	/**
	 * Only updateControlsState changes whether this button is enabled.
	 */
	private JButton wndButtonOK;
	private JLabel wndLabelLogin;
	private JLabel wndLabelPassword;
	private JLabel wndLabelDescription;
	private JButton wndButtonHelp;

	/**
	 * Create the dialog.
	 */
	public DlgProvideCredentials(JFrame owner, IContext context) {
		super(owner);

		setTitle("Authentication");
		getContentPane().setLayout(new BorderLayout(0, 0));
		{
			JPanel panelTop = new JPanel();
			panelTop.setBackground(Color.DARK_GRAY);
			// The cast depends on JPanel's default layout being a FlowLayout, which is still true
			// here because no layout has been set on panelTop; setting another layout first would
			// make this throw ClassCastException.
			FlowLayout flowLayoutTop = (FlowLayout) panelTop.getLayout();
			flowLayoutTop.setAlignment(FlowLayout.LEFT);
			getContentPane().add(panelTop, BorderLayout.NORTH);
			{
				wndLabelDescription = new JLabel(".");
				wndLabelDescription.setForeground(Color.WHITE);
				panelTop.add(wndLabelDescription);
			}
		}
		{
			JPanel panelMiddle = new JPanel();
			getContentPane().add(panelMiddle, BorderLayout.CENTER);
			panelMiddle.setLayout(new BorderLayout(0, 0));
			{
				JPanel panelBottom = new JPanel();
				panelMiddle.add(panelBottom, BorderLayout.SOUTH);
				panelBottom.setLayout(new BorderLayout(0, 0));
				{
					JPanel panelBLeft = new JPanel();
					panelBottom.add(panelBLeft, BorderLayout.WEST);
					{
						wndButtonHelp = new JButton("Help");
						// The button stays hidden until setHelpUrl is given a non-null URL.
						wndButtonHelp.setVisible(false);
						wndButtonHelp.addActionListener(new ActionListener() {
							public void actionPerformed(ActionEvent e) {
								try {
									// helpUrl is read when the button is clicked, not when the
									// listener is built, so a later setHelpUrl call takes effect;
									// any failure to open the browser is shown through
									// DlgMshException using the constructor's context.
									WebBrowserHelper.browseUrl(helpUrl);
								} catch (Exception ex) {
									DlgMshException.showDialog(context, ex);
								}
							}
						});
						wndButtonHelp.setMnemonic('h');
						panelBLeft.add(wndButtonHelp);
					}
				}
				{
					JPanel panelBCenter = new JPanel();
					FlowLayout flowLayoutCenter = (FlowLayout) panelBCenter.getLayout();
					flowLayoutCenter.setAlignment(FlowLayout.RIGHT);
					panelBottom.add(panelBCenter, BorderLayout.CENTER);
					{
						JPanel panelButtons = new JPanel();
						panelBCenter.add(panelButtons);
						// One row with as many columns as there are buttons and a 5-pixel gap
						// between them, so OK and Cancel get equal widths.
						panelButtons.setLayout(new GridLayout(1, 0, 5, 0));

						wndButtonOK = new JButton("OK");
						wndButtonOK.addActionListener(new ActionListener() {
							public void actionPerformed(ActionEvent e) {
								// This runs only while OK is enabled, that is, while the login
								// holds at least one non-whitespace character.
								close(DialogResult.OK);
							}
						});
						panelButtons.add(wndButtonOK);

						JButton wndButtonCancel = new JButton("Cancel");
						wndButtonCancel.addActionListener(new ActionListener() {
							public void actionPerformed(ActionEvent e) {
								close(DialogResult.Cancel);
							}
						});
						panelButtons.add(wndButtonCancel);
					}
				}
			}
			{
				JPanel panelCenter = new JPanel();
				panelMiddle.add(panelCenter, BorderLayout.CENTER);
				{
					wndLabelLogin = new JLabel("Login:");
					wndLabelLogin.setDisplayedMnemonic('l');
				}

				wndTextFieldLogin = new JTextField();
				// All three callbacks re-evaluate OK, so typing, deleting and setLogin all keep
				// the button state in line with the text.
				wndTextFieldLogin.getDocument().addDocumentListener(new DocumentListener() {
					@Override
					public void removeUpdate(DocumentEvent e) {
						updateControlsState();
					}

					@Override
					public void insertUpdate(DocumentEvent e) {
						updateControlsState();
					}

					@Override
					public void changedUpdate(DocumentEvent e) {
						updateControlsState();
					}
				});
				wndTextFieldLogin.setColumns(10);
				{
					wndLabelPassword = new JLabel("Password:");
					wndLabelPassword.setDisplayedMnemonic('p');
				}
				{
					wndPassFieldPassword = new JPasswordField();
				}

				// Two columns: the labels on the left, and the fields on the right, which stretch
				// with the panel width from a preferred width of 217.
				GroupLayout gl_panelCenter = new GroupLayout(panelCenter);
				gl_panelCenter
						.setHorizontalGroup(gl_panelCenter.createParallelGroup(Alignment.LEADING)
								.addGroup(gl_panelCenter
										.createSequentialGroup()
										.addContainerGap()
										.addGroup(
												gl_panelCenter
														.createParallelGroup(Alignment.LEADING, false)
														.addComponent(wndLabelPassword, GroupLayout.DEFAULT_SIZE,
																GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
														.addComponent(wndLabelLogin, GroupLayout.PREFERRED_SIZE, 93,
																GroupLayout.PREFERRED_SIZE))
										.addPreferredGap(ComponentPlacement.UNRELATED)
										.addGroup(
												gl_panelCenter
														.createParallelGroup(Alignment.LEADING)
														.addComponent(wndPassFieldPassword, GroupLayout.DEFAULT_SIZE,
																217, Short.MAX_VALUE)
														.addComponent(wndTextFieldLogin, GroupLayout.DEFAULT_SIZE, 217,
																Short.MAX_VALUE)).addContainerGap()));
				gl_panelCenter
						.setVerticalGroup(gl_panelCenter
								.createParallelGroup(Alignment.LEADING)
								.addGroup(
										gl_panelCenter
												.createSequentialGroup()
												.addContainerGap()
												.addGroup(
														gl_panelCenter
																.createParallelGroup(Alignment.BASELINE)
																.addComponent(wndLabelLogin)
																.addComponent(wndTextFieldLogin,
																		GroupLayout.PREFERRED_SIZE,
																		GroupLayout.DEFAULT_SIZE,
																		GroupLayout.PREFERRED_SIZE))
												.addPreferredGap(ComponentPlacement.UNRELATED)
												.addGroup(
														gl_panelCenter
																.createParallelGroup(Alignment.BASELINE)
																.addComponent(wndLabelPassword)
																.addComponent(wndPassFieldPassword,
																		GroupLayout.PREFERRED_SIZE,
																		21,
																		GroupLayout.PREFERRED_SIZE))
												.addContainerGap(71, Short.MAX_VALUE)));
				panelCenter.setLayout(gl_panelCenter);
			}
		}

		// The login starts empty, so this first call leaves OK disabled.
		updateControlsState();
		new WindowPersistState(context, this);
	}

	/**
	 * Field initializers run before the constructor body, so the Help listener never sees this
	 * being reset; null means Help stays hidden.
	 */
	private String helpUrl = null;

	public String getLogin() {
		// Surrounding whitespace is removed, so "  bob " comes back as "bob".
		return wndTextFieldLogin.getText().trim();
	}

	public String getPassword() {
		// Builds a new String from the field's character array on each call.
		return new String(wndPassFieldPassword.getPassword());
	}

	public void setLogin(String text) {
		wndTextFieldLogin.setText(text);
	}

	private void updateControlsState() {
		// Whitespace-only text counts as empty, so "   " keeps OK disabled.
		boolean enableButtonOK = !this.wndTextFieldLogin.getText().trim().isEmpty();

		wndButtonOK.setEnabled(enableButtonOK);
	}

	public void setLoginLabel(String label, char mnemonic) {
		wndLabelLogin.setText(label);
		wndLabelLogin.setDisplayedMnemonic(mnemonic);
	}

	public void setPasswordLabel(String label, char mnemonic) {
		wndLabelPassword.setText(label);
		wndLabelPassword.setDisplayedMnemonic(mnemonic);
	}

	public void setDescription(String txt) {
		wndLabelDescription.setText(txt);
	}

	public void setHelpUrl(String url) {
		helpUrl = url;
		// A null URL hides Help again, and any non-null URL shows it.
		wndButtonHelp.setVisible(url != null);
	}
}
