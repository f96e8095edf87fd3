/*
 * Tests SignaturePlacePanel's buttons for the HTML and plain item lists. Restore, add, edit and
 * remove change the SignatureSettings lists directly, and each change sends one CmdDirty for the
 * server. A cancelled add or a refused restore changes nothing. Buttons and tables are private
 * fields reached by name through DialogAnswer.field, and DialogAnswer supplies the answers to
 * input and confirm dialogs. tearDown requires DialogAnswer.shown to be empty after every test.
 */
package msh.ds.admin.tree.signatureplace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JTable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import msh.app.lib.ServerDescTest;
import msh.app.lib.ui.commands.CmdDirty;
import msh.app.lib.ui.dlg.DialogAnswer;
import msh.ds.admin.context.Context;
import msh.ds.lib.settings.SignatureSettings;
import msh.lib.base.dispatcher.CommandsDispatcher;
import msh.lib.base.dispatcher.iface.IDispatchListener;
import msh.lib.base.iface.IUIMessageHandler;

public class SignaturePlacePanelTest {

	private final ServerDescTest server = new ServerDescTest();
	private final SignatureSettings settings = new SignatureSettings();
	private final List<CmdDirty> dirty = new ArrayList<CmdDirty>();
	/**
	 * Keeps every CmdDirty so tests can count the changes and check which server they name.
	 */
	private final IDispatchListener listener = cmd -> {
		if (cmd instanceof CmdDirty) {
			dirty.add((CmdDirty) cmd);
		}
	};
	private SignaturePlacePanel panel;

	@Before
	public void setUp() {
		DialogAnswer.setUp();
		// The panel's dialogs go through the shared Context's message handler, so DialogAnswer is
		// installed there.
		Context.getInstance().put(IUIMessageHandler.class, DialogAnswer.handler());
		CommandsDispatcher.getInstance().registerHandler(listener);
		// The HTML list starts empty; the plain list stays as SignatureSettings creates it, which
		// the add test expects to equal the plain defaults.
		settings.setHtmlItems(new ArrayList<String>());
		panel = new SignaturePlacePanel(server, settings);
	}

	@After
	public void tearDown() {
		CommandsDispatcher.getInstance().unregisterHandler(listener);
		// Checked after every test: any recorded dialog fails it.
		assertEquals(new ArrayList<Exception>(), DialogAnswer.shown);
	}

	private void click(String button) throws Exception {
		((JButton) DialogAnswer.field(panel, button)).doClick();
	}

	@Test
	public void restoreOfEmptyHtmlListWritesDefaultsAndMarksServer() throws Exception {
		assertTrue(dirty.isEmpty());
		click("wndButtonHtmlRestore");
		// Restore fills the empty list with exactly the defaults.
		assertEquals(SignatureSettings.createHtmlDefaults(), settings.getHtmlItems());
		assertEquals(1, dirty.size());
		assertEquals(server, dirty.get(0).getServerDesc());
	}

	@Test
	public void addEditRemoveLandInSettings() throws Exception {
		List<String> expected = new ArrayList<String>(SignatureSettings.createPlainDefaults());
		// Queues the answer for the next input dialog, the one the Add button opens.
		DialogAnswer.input("-- Reply --");
		click("wndButtonPlainAdd");
		expected.add("-- Reply --");
		assertEquals(expected, settings.getPlainItems());

		((JTable) DialogAnswer.field(panel, "wndTablePlain")).setRowSelectionInterval(0, 0);
		DialogAnswer.input("-----Original-----");
		click("wndButtonPlainEdit");
		expected.set(0, "-----Original-----");
		assertEquals(expected, settings.getPlainItems());

		((JTable) DialogAnswer.field(panel, "wndTablePlain")).setRowSelectionInterval(1, 1);
		click("wndButtonPlainRemove");
		expected.remove(1);
		assertEquals(expected, settings.getPlainItems());
		// Add, edit and remove each sent exactly one CmdDirty.
		assertEquals(3, dirty.size());
	}

	@Test
	public void cancelledAddAndRefusedRestoreChangeNothing() throws Exception {
		DialogAnswer.input("html");
		click("wndButtonHtmlAdd");
		// The second add dialog is disposed without an answer, so nothing must be added.
		DialogAnswer.next(d -> d.dispose());
		click("wndButtonHtmlAdd");
		// The restore confirmation is answered with No.
		DialogAnswer.next(d -> DialogAnswer.find(d, JOptionPane.class, null).setValue(JOptionPane.NO_OPTION));
		click("wndButtonHtmlRestore");
		assertEquals(Arrays.asList("Are you sure you want to restore default html entries?"), DialogAnswer.messages);
		assertEquals(Arrays.asList("html"), settings.getHtmlItems());
		// Only the first add counts as a change.
		assertEquals(1, dirty.size());
	}
}
