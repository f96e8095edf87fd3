/*
 * Runs LdapPanel against an in-memory directory that LdapServerStub starts on a free port from a
 * sample LDIF. The read button connects with the settings' credentials and stores one entry's
 * attributes as the schema. It also lists the attribute names in a label and marks the server
 * dirty. A bad password or a stopped directory puts the panel in the ERROR state and shows the
 * reason in that label. Edits in the panel's fields go straight into the LdapSettings and send
 * CmdDirty for the server.
 */
package msh.ds.admin.tree.ldap;

import static org.junit.Assert.*;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.unboundid.ldap.listener.InMemoryDirectoryServer;

import msh.app.lib.ServerDesc;
import msh.app.lib.UserCredentials;
import msh.app.lib.ldap.LdapSettings;
import msh.app.lib.ldap.LdapType;
import msh.app.lib.ui.commands.CmdDirty;
import msh.ds.admin.context.Context;
import msh.lib.base.dispatcher.CommandsDispatcher;
import msh.lib.base.dispatcher.iface.IDispatchListener;
import msh.lib.ui.ContentPanelState;
import msh.stubs.ldap.LdapServerStub;

public class LdapPanelTest {

	private InMemoryDirectoryServer directory;
	/**
	 * Compared by identity with the server carried in the CmdDirty commands the panel sends.
	 */
	private final ServerDesc server = new ServerDesc("localhost", 1099, new UserCredentials("admin", "admin"));
	private final LdapSettings settings = new LdapSettings();
	private final List<CmdDirty> dirty = new ArrayList<CmdDirty>();
	/**
	 * Records only CmdDirty commands, in the order they are sent.
	 */
	private final IDispatchListener listener = cmd -> { if (cmd instanceof CmdDirty) dirty.add((CmdDirty) cmd); };

	@Before
	public void setUp() throws Exception {
		int port;
		try (ServerSocket socket = new ServerSocket(0)) {
			// The socket is closed right away so the directory can bind the port the operating
			// system chose.
			port = socket.getLocalPort();
		}
		// The settings below point at this directory's port, base DN and login.
		directory = LdapServerStub.start(port, "stubs/ldap/sample.ldif");
		settings.setType(LdapType.OPEN_LDAP);
		settings.setHost("localhost");
		settings.setPort(port);
		settings.setBaseDn(LdapServerStub.BASE_DN);
		settings.setLogin(LdapServerStub.LOGIN);
		settings.setPassword(LdapServerStub.PASSWORD);
		CommandsDispatcher.getInstance().registerHandler(listener);
	}

	@After
	public void tearDown() {
		CommandsDispatcher.getInstance().unregisterHandler(listener);
		// Passing true also closes any open client connections.
		directory.shutDown(true);
	}

	@Test
	public void readsOneEntrysAttributesIntoTheSchema() {
		LdapPanel panel = new LdapPanel(Context.getInstance(), server, settings);
		// No schema exists until a read succeeds.
		assertNull(settings.getSchema());
		// The assertions right after doClick rely on the read finishing inside the click.
		panel.wndButtonRead.doClick();
		assertEquals(ContentPanelState.NORMAL, panel.getState());
		assertTrue(settings.getSchema().getEntryAttributes().get("mail").getFirstValue().endsWith("@example.com"));
		assertTrue(panel.wndLabelAttributes.getText().contains("telephoneNumber"));
		// The first CmdDirty, sent by the read, names this server.
		assertSame(server, dirty.get(0).getServerDesc());
	}

	@Test
	public void wrongPasswordShowsTheReason() {
		LdapPanel panel = new LdapPanel(Context.getInstance(), server, settings);
		// Set through the panel's field, so the read binds with this password.
		panel.wndTextPassword.setText("wrong");
		panel.wndButtonRead.doClick();
		assertEquals(ContentPanelState.ERROR, panel.getState());
		// Result code 49 is LDAP's invalid-credentials code.
		assertTrue(panel.wndLabelAttributes.getText(), panel.wndLabelAttributes.getText().contains("error code 49"));
		// A failed read leaves the schema unset.
		assertNull(settings.getSchema());
	}

	@Test
	public void unreachableDirectoryShowsTheReason() {
		// The directory is stopped first, so the connection is refused.
		directory.shutDown(true);
		LdapPanel panel = new LdapPanel(Context.getInstance(), server, settings);
		panel.wndButtonRead.doClick();
		assertEquals(ContentPanelState.ERROR, panel.getState());
		assertTrue(panel.wndLabelAttributes.getText(), panel.wndLabelAttributes.getText().contains("Connection refused"));
	}

	@Test
	public void editsGoIntoTheSettingsAndMarkTheServer() {
		LdapPanel panel = new LdapPanel(Context.getInstance(), server, settings);
		// Building the panel sends no CmdDirty; only the edit below does.
		assertTrue(dirty.isEmpty());
		panel.wndTextHost.setText("ldap.example.com");
		assertEquals("ldap.example.com", settings.getHost());
		assertSame(server, dirty.get(dirty.size() - 1).getServerDesc());
	}
}
