/*
 * Checks that the connect dialog's OK button follows the address and port checks, that the port
 * defaults from the environment context, and that the server description built from the fields
 * carries the address, the port and the password. It also checks that the credentials dialog opens
 * at the position stored in user preferences. The dialogs are built but never shown, and each one
 * is disposed in a finally block.
 */
package msh.app.lib.ui.dlg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Point;
import java.util.prefs.Preferences;

import org.junit.Test;

import msh.ds.admin.context.UIEnvContext;
import msh.lib.base.ContextAdapter;
import msh.lib.base.iface.IContext;
import msh.lib.base.iface.IServerDesc;
import msh.lib.base.iface.IUIEnvContext;
import msh.lib.ui.dlg.DlgProvideCredentials;

/**
 * The connect dialog's checks, without showing it.
 */
public class DlgConnectServerTest {

	@Test
	public void okFollowsTheAddressAndPortChecks() {
		IContext context = new ContextAdapter();
		IUIEnvContext env = new UIEnvContext();
		env.put("default.tcp.port.in", "1107");
		context.put(IUIEnvContext.class, env);

		DlgConnectServer dlg = new DlgConnectServer(null, context);
		try {
			assertEquals(1107, dlg.getPort());
			assertFalse("empty address", dlg.isOKEnabled());

			dlg.setAddress("mail-1.example.com");
			assertTrue(dlg.isOKEnabled());
			// Each string fails for a different reason: a space, 300 being over 255 in an
			// all-number address, three numbers instead of four, a label that starts with a
			// hyphen, and an empty label between two dots.
			for (String bad : new String[] { "bad host", "300.1.1.1", "1.2.3", "-x.example", "a..b" }) {
				dlg.setAddress(bad);
				assertFalse(bad, dlg.isOKEnabled());
			}
			dlg.setAddress("127.0.0.1");
			assertTrue(dlg.isOKEnabled());
			// The address is valid at this point, so only the port can disable OK: an empty
			// string, 0 (below 1), 65536 (above 65535), and a letter.
			for (String bad : new String[] { "", "0", "65536", "12a" }) {
				dlg.setPort(bad);
				assertFalse(bad, dlg.isOKEnabled());
			}
			dlg.setPort("2099");
			assertTrue(dlg.isOKEnabled());

			IServerDesc desc = dlg.createServerDesc("admin", "secret");
			// The description joins the address and the last port set with a colon for display and
			// with an underscore for its id.
			assertEquals("127.0.0.1:2099", desc.toString());
			assertEquals("127.0.0.1_2099", desc.getId());
			assertEquals("secret", desc.getUserCredentials().getPassword());
		} finally {
			dlg.dispose();
		}
	}

	@Test
	public void credentialsDialogOpensWhereItWasLeft() throws Exception {
		// The preference node is named after the dialog class; it is removed in finally, so no
		// stored position is left behind for later runs.
		Preferences pref = Preferences.userRoot().node(DlgProvideCredentials.class.getName());
		pref.putInt("pos_x", 30);
		pref.putInt("pos_y", 40);
		DlgProvideCredentials dlg = new DlgProvideCredentials(null, new ContextAdapter());
		try {
			assertEquals(new Point(30, 40), dlg.getLocation());
		} finally {
			dlg.dispose();
			pref.removeNode();
		}
	}
}
