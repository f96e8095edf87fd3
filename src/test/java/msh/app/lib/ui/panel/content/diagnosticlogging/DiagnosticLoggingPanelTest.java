/*
 * Checks that toggling the diagnostic logging checkbox writes the flag into the server config and
 * dispatches a dirty command for that server, while update() alone dispatches none. A listener
 * registered on the shared command dispatcher collects the dirty commands. It is unregistered in
 * finally so it does not outlive the test.
 */
package msh.app.lib.ui.panel.content.diagnosticlogging;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import msh.app.lib.ServerDescTest;
import msh.app.lib.settings.ServerConfig;
import msh.app.lib.ui.commands.CmdDirty;
import msh.ds.admin.context.Context;
import msh.lib.base.dispatcher.CommandsDispatcher;
import msh.lib.base.dispatcher.iface.IDispatchListener;

public class DiagnosticLoggingPanelTest {

	@Test
	public void switchingItGoesIntoTheConfigAndMarksTheServer() throws Exception {
		ServerDescTest server = new ServerDescTest();
		ServerConfig config = new ServerConfig();
		List<CmdDirty> dirty = new ArrayList<CmdDirty>();
		IDispatchListener listener = cmd -> { if (cmd instanceof CmdDirty) dirty.add((CmdDirty) cmd); };
		CommandsDispatcher.getInstance().registerHandler(listener);
		try {
			DiagnosticLoggingPanel panel = (DiagnosticLoggingPanel) new DiagnosticLoggingNode(Context.getInstance(), server, config).getContentPanel();
			// update() fills the panel from the config, and no dirty command may come from that.
			panel.update();
			assertTrue(dirty.isEmpty());
			panel.wndCheckEnabled.doClick();
			assertTrue(config.isDiagnosticLoggingEnabled());
			// The dirty command names the very server description the node was built with.
			assertSame(server, dirty.get(0).getServerDesc());
			panel.wndCheckEnabled.doClick();
			assertFalse(config.isDiagnosticLoggingEnabled());
		} finally {
			CommandsDispatcher.getInstance().unregisterHandler(listener);
		}
	}
}
