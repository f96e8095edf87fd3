/*
 * Edits one LDAP directory configuration in a form and can read one directory entry to learn its
 * attribute names. The constructor lays out labelled rows on a GridBagLayout and wires every input
 * to one ChangeAction. It then calls update, which copies the settings into the fields while the
 * initialized flag is down. After that, each keystroke, spinner step or type choice runs dirty,
 * which calls apply to write every field back and sends CmdDirty for the server. The read button
 * runs readAttributes in the listener under a wait cursor; failures go both to the attribute label
 * and to the panel's error state.
 */
package msh.ds.admin.tree.ldap;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.List;

import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.Attribute;
import javax.naming.directory.DirContext;
import javax.naming.directory.InitialDirContext;
import javax.naming.directory.SearchControls;
import javax.naming.directory.SearchResult;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPasswordField;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import msh.app.lib.ldap.LdapAttribute;
import msh.app.lib.ldap.LdapAttributes;
import msh.app.lib.ldap.LdapType;
import msh.app.lib.ldap.iface.ILdapSettings;
import msh.app.lib.ldap.scheme.LdapSchema;
import msh.app.lib.ui.commands.CmdDirty;
import msh.lib.base.MshException;
import msh.lib.base.dispatcher.CommandsDispatcher;
import msh.lib.base.iface.IContext;
import msh.lib.base.iface.IServerDesc;
import msh.lib.base.iface.IUIMessageHandler;
import msh.lib.ui.ContentPanelState;
import msh.lib.ui.WaitCursor;
import msh.lib.ui.panel.AbstractContentPanel;

/**
 * Keeps the LDAP settings it is built with for the panel's lifetime.
 * Every edit goes into them at once and marks the server dirty; "Read Attributes" reads one
 * person entry under the base DN (JNDI) into the settings' schema, for the templates' fields.
 */
public class LdapPanel extends AbstractContentPanel
{
	private static final long serialVersionUID = -4472146609494802054L;

	private final ILdapSettings settings;
	private final IContext context;
	private final IServerDesc server;

	/**
	 * Lists every LdapType constant; apply writes the selected one into the settings.
	 */
	private JComboBox<LdapType> wndComboType = new JComboBox<LdapType>(LdapType.values());
	JTextField wndTextHost = new JTextField(30);
	private JSpinner wndSpinnerPort = new JSpinner();
	private JTextField wndTextBaseDn = new JTextField(30);
	private JTextField wndTextLogin = new JTextField(30);
	JPasswordField wndTextPassword = new JPasswordField(30);
	JLabel wndLabelAttributes = new JLabel();
	JButton wndButtonRead = new JButton("Read Attributes");

	/** False while the fields are filled, so filling them marks nothing dirty. */
	private boolean initialized = false;

	public LdapPanel(IContext context, IServerDesc server, ILdapSettings settings)
	{
		super();
		this.settings = settings;
		this.context = context;
		this.server = server;

		setBackground(Color.WHITE);
		setLayout(new GridBagLayout());
		addRow(0, "Directory type:", wndComboType);
		addRow(1, "Host:", wndTextHost);
		// Port starts at 389 and stays within 0 to 65535 in steps of 1.
		wndSpinnerPort.setModel(new SpinnerNumberModel(389, 0, 65535, 1));
		// The "#" pattern drops grouping separators, so port 10000 shows as "10000" and not
		// "10,000".
		wndSpinnerPort.setEditor(new JSpinner.NumberEditor(wndSpinnerPort, "#"));
		addRow(2, "Port:", wndSpinnerPort);
		addRow(3, "Base DN:", wndTextBaseDn);
		addRow(4, "Login (bind DN):", wndTextLogin);
		addRow(5, "Password:", wndTextPassword);

		wndButtonRead.setToolTipText("Reads the attributes of one person entry under the base DN, for the templates' fields");
		wndButtonRead.addActionListener(new ButtonReadAction());
		addRow(6, "", wndButtonRead);
		addRow(7, "", wndLabelAttributes);
		// The empty label in column 2, row 8, takes all spare width and height through its
		// weights, so the rows stay packed at the top left instead of floating in the middle.
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 2;
		gbc.gridy = 8;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		add(new JLabel(), gbc);

		// One listener instance serves the combo box, the spinner and all four text documents.
		ChangeAction change = new ChangeAction();
		wndComboType.addActionListener(change);
		// A spinner reports ChangeEvents rather than ActionEvents, so a lambda forwards them to
		// the shared handler.
		wndSpinnerPort.addChangeListener(ev -> change.changed());
		// The password field is a JTextField subclass, so it joins the same loop.
		for (JTextField field : new JTextField[] { wndTextHost, wndTextBaseDn, wndTextLogin, wndTextPassword })
		{
			field.getDocument().addDocumentListener(change);
		}

		// The listeners are attached before update runs, but the fields are filled with
		// initialized still false, so those events return early in dirty.
		update();
	}

	/**
	 * Puts the caption in the first column and the component in column 1 of the given row. The top
	 * inset is 10 for row 0 and 4 for other rows, which leaves a wider margin above the first row.
	 */
	private void addRow(int row, String label, JComponent comp)
	{
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridy = row;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.insets = new Insets(row == 0 ? 10 : 4, 10, 4, 5);
		add(new JLabel(label), gbc);
		gbc.gridx = 1;
		// GridBagLayout copies the constraints on add, so changing only gridx on the reused object
		// keeps the same row, anchor and insets.
		add(comp, gbc);
	}

	@Override
	public String getTitle()
	{
		return "Directory Services";
	}

	/**
	 * Shows the settings.
	 */
	@Override
	public void update()
	{
		initialized = false;
		wndComboType.setSelectedItem(settings.getType());
		wndTextHost.setText(settings.getHost());
		wndSpinnerPort.setValue(settings.getPort());
		wndTextBaseDn.setText(settings.getBaseDn());
		wndTextLogin.setText(settings.getLogin());
		wndTextPassword.setText(settings.getPassword());
		// Refreshes the attribute label from the stored schema, so reloading the panel also
		// restores the list from the last successful read.
		showSchema();
		initialized = true;
		// Resetting the state here also clears an error left by an earlier failed read.
		setState(ContentPanelState.NORMAL);
	}

	@Override
	public void apply()
	{
		settings.setType((LdapType) wndComboType.getSelectedItem());
		settings.setHost(wndTextHost.getText().trim());
		// The spinner model was built from int values, so its value is an Integer and the cast
		// holds.
		settings.setPort((Integer) wndSpinnerPort.getValue());
		settings.setBaseDn(wndTextBaseDn.getText().trim());
		settings.setLogin(wndTextLogin.getText().trim());
		settings.setPassword(new String(wndTextPassword.getPassword()));
	}

	/**
	 * Any exception from apply or from the dispatcher propagates to ChangeAction.changed, which
	 * reports it.
	 */
	private void dirty() throws Exception
	{
		if (!initialized)
		{
			return;
		}
		apply();
		CommandsDispatcher.getInstance().sendCommand(new CmdDirty(server));
	}

	private void showSchema()
	{
		if (settings.getSchema() == null)
		{
			wndLabelAttributes.setText("No attributes read yet.");
			return;
		}
		// Names are sorted case-insensitively, so "sn", "Mail" and "cn" are listed as "cn, Mail,
		// sn".
		List<String> names = new ArrayList<String>(settings.getSchema().getEntryAttributes().getIds());
		Collections.sort(names, String.CASE_INSENSITIVE_ORDER);
		// The fixed-width HTML body makes the JLabel wrap the long comma list, e.g. "3 attributes:
		// cn, Mail, sn".
		wndLabelAttributes.setText(String.format("<html><body style='width: 330px'>%d attributes: %s</body></html>", names.size(), String.join(", ", names)));
	}

	/**
	 * Reads the attributes of the first person entry under the base DN into the settings' schema.
	 */
	private void readAttributes() throws Exception
	{
		// Applies first, so the connection uses exactly the values the fields show.
		apply();
		Hashtable<String, String> env = new Hashtable<String, String>();
		env.put(javax.naming.Context.INITIAL_CONTEXT_FACTORY, "com.sun.jndi.ldap.LdapCtxFactory");
		env.put(javax.naming.Context.PROVIDER_URL, String.format("ldap://%s:%d", settings.getHost(), settings.getPort()));
		// Timeouts are in milliseconds: 5 seconds to connect and 10 seconds to wait for a reply.
		// This limits how long the button's listener blocks.
		env.put("com.sun.jndi.ldap.connect.timeout", "5000");
		env.put("com.sun.jndi.ldap.read.timeout", "10000");
		// With no login the context binds anonymously; otherwise it uses a simple bind with the
		// login as DN and the stored password.
		if (settings.getLogin() != null && !settings.getLogin().isEmpty())
		{
			env.put(javax.naming.Context.SECURITY_AUTHENTICATION, "simple");
			env.put(javax.naming.Context.SECURITY_PRINCIPAL, settings.getLogin());
			env.put(javax.naming.Context.SECURITY_CREDENTIALS, settings.getPassword());
		}
		// Connecting and binding happen here, so a failure throws before the try block and there
		// is nothing to close yet.
		DirContext ctx = new InitialDirContext(env);
		NamingEnumeration<SearchResult> found = null;
		try
		{
			SearchControls controls = new SearchControls();
			controls.setSearchScope(SearchControls.SUBTREE_SCOPE);
			// Only the first matching entry is needed, so the server is asked for one result at
			// most.
			controls.setCountLimit(1);
			// Searches the whole subtree below the base DN for any entry whose objectClass is
			// person.
			found = ctx.search(settings.getBaseDn(), "(objectClass=person)", controls);
			if (!found.hasMore())
			{
				throw new MshException(String.format("No person entry found under '%s'.", settings.getBaseDn()));
			}
			LdapAttributes attributes = new LdapAttributes();
			// Attribute.get returns only the first value, so a multi-valued attribute contributes
			// just one value to the schema.
			NamingEnumeration<? extends Attribute> all = found.next().getAttributes().getAll();
			while (all.hasMore())
			{
				Attribute attribute = all.next();
				// binary values (photos, passwords) cannot be template fields
				if (attribute.get() instanceof String)
				{
					attributes.put(new LdapAttribute(attribute.getID(), (String) attribute.get()));
				}
			}
			// Replaces the schema as a whole. If any step above throws, the settings keep the
			// previous schema.
			settings.setSchema(new LdapSchema(attributes));
		}
		finally
		{
			// an open search keeps the connection up even after the context is closed
			if (found != null) found.close();
			ctx.close();
		}
		// The new schema is part of the settings, so the server is marked dirty directly here;
		// dirty() is not used because no field changed.
		showSchema();
		CommandsDispatcher.getInstance().sendCommand(new CmdDirty(server));
	}

	/**
	 * Handles the read button and turns any failure into a message on the label plus the panel's
	 * ERROR state.
	 */
	private final class ButtonReadAction implements ActionListener
	{
		public void actionPerformed(ActionEvent ev)
		{
			try
			{
				WaitCursor.show(LdapPanel.this);
				readAttributes();
				// A successful read clears any error state left by an earlier attempt.
				setState(ContentPanelState.NORMAL);
			}
			catch (Exception ex)
			{
				// Wraps other exceptions, so setState always receives an MshException.
				MshException error = ex instanceof MshException ? (MshException) ex : new MshException(ex);
				// JNDI keeps the reason (refused, unknown host...) in the root cause
				if (ex instanceof NamingException && ((NamingException) ex).getRootCause() != null)
				{
					// The message becomes "<naming message> (<root cause message>)".
					error.setMessage(String.format("%s (%s)", ex.getMessage(), ((NamingException) ex).getRootCause().getMessage()));
				}
				// The failure text replaces the attribute list in the label, even though the
				// settings still hold the previous schema.
				wndLabelAttributes.setText(String.format("<html><body style='width: 330px'>Reading failed: %s</body></html>", error.getMessage()));
				setState(ContentPanelState.ERROR, error);
			}
			finally
			{
				WaitCursor.hide();
			}
		}
	}

	/**
	 * Sends every edit event to changed. Exceptions are shown through the context's
	 * IUIMessageHandler, so they do not escape into the Swing listener.
	 */
	private final class ChangeAction implements ActionListener, DocumentListener
	{
		void changed()
		{
			try
			{
				dirty();
			}
			catch (Exception ex)
			{
				context.get(IUIMessageHandler.class).showException(ex);
			}
		}

		public void actionPerformed(ActionEvent ev)
		{
			changed();
		}

		public void insertUpdate(DocumentEvent ev)
		{
			changed();
		}

		public void removeUpdate(DocumentEvent ev)
		{
			changed();
		}

		public void changedUpdate(DocumentEvent ev)
		{
			changed();
		}
	}
}
