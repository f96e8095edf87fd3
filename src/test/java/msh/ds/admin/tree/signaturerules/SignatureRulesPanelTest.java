/*
 * Tests SignatureRulesPanel over a rules group and a templates collection. setUp fills them with
 * rules A and B, and each rule has one AddSignatureActionDesc pointing at its own template whose
 * plain text is the rule name. Clone must copy the template under a new id, and remove must drop
 * only the removed rule's template. Move Up and Move Down must reorder rows with the selection
 * following, and the enable menu items switch the active flags. Under a demo licence, Add Rule
 * opens DlgDemoInfo instead of the rule wizard and adds nothing.
 */
package msh.ds.admin.tree.signaturerules;

import static msh.app.lib.ui.dlg.DialogAnswer.find;
import static msh.app.lib.ui.dlg.DialogAnswer.onEdt;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Window;

import javax.swing.JButton;
import javax.swing.JMenuItem;

import org.junit.Before;
import org.junit.Test;

import msh.app.lib.EncodingConvertType;
import msh.app.lib.ServerDescTest;
import msh.app.lib.action.desc.AddSignatureActionDesc;
import msh.app.lib.action.desc.RulesGroupDesc;
import msh.app.lib.ldap.LdapSettings;
import msh.app.lib.license.License;
import msh.app.lib.license.LicenseType;
import msh.app.lib.templates.TemplateDesc;
import msh.app.lib.templates.TemplatesDescCollection;
import msh.app.lib.ui.dlg.DialogAnswer;
import msh.app.lib.ui.wizard.DlgRuleWizard;
import msh.ds.admin.tree.disclaimerrules.DlgDemoInfo;
import msh.ds.lib.SignatureRule;

public class SignatureRulesPanelTest {

	private final TemplatesDescCollection templates = new TemplatesDescCollection();
	/**
	 * The panel edits this group in place; at reads rules back from it by row.
	 */
	private final RulesGroupDesc group = new RulesGroupDesc("Signature Rules");
	private SignatureRulesPanel panel;

	@Before
	public void setUp() throws Exception {
		DialogAnswer.setUp();
		// Built with a full licence; the demo test builds its own panel over the same group.
		panel = create(new License(LicenseType.Full));
		rule("A");
		rule("B");
	}

	private SignatureRulesPanel create(License license) {
		SignatureRulesPanel result = new SignatureRulesPanel(new ServerDescTest(), license, new LdapSettings());
		result.setRulesGroupCollection(group);
		result.setTemplatesDescCollection(templates);
		return result;
	}

	private void rule(String name) {
		TemplateDesc template = new TemplateDesc();
		template.setPlainTemplate(name);
		// Each template gets its own id, and the rule's action points at it below.
		templates.add(template);
		SignatureRule rule = new SignatureRule(name);
		rule.getActions().add(new AddSignatureActionDesc(template.getId(), EncodingConvertType.ENCODING_FROM_MESSAGE));
		group.getActions().add(rule);
	}

	private SignatureRule at(int row) {
		return (SignatureRule) group.getActions().getAt(row);
	}

	private String templateId(int row) {
		// Each rule's first action is the AddSignatureActionDesc made in rule.
		return ((AddSignatureActionDesc) at(row).getActions().getFirst()).getTemplateId();
	}

	private void select(int row) throws Exception {
		// changeSelection selects the row the way a click would, so the menu items and buttons act
		// on it.
		onEdt(() -> ((SignatureRulesTable) DialogAnswer.field(panel, "wndTable")).changeSelection(row, 0, false, false));
	}

	private JMenuItem item(String name) throws Exception {
		return (JMenuItem) DialogAnswer.field(panel, name);
	}

	@Test
	public void cloneCopiesTheTemplateAndRemoveDropsOnlyItsOwn() throws Exception {
		select(0);
		// Clone appends at the end, so the copy of row 0 lands at row 2.
		onEdt(() -> item("wndMenuItemClone").doClick());
		assertEquals(3, group.getActions().size());
		assertEquals("Clone of A", at(2).getActionName());
		// A different id shows the template was copied rather than shared.
		assertNotEquals(templateId(0), templateId(2));
		assertEquals("A", templates.getTemplate(templateId(2)).getPlainTemplate());

		String original = templateId(0);
		select(0);
		onEdt(() -> item("wndMenuItemRemove").doClick());
		// The removal goes ahead after the confirmation question recorded here.
		assertEquals("Are you sure you want to remove selected rule?", DialogAnswer.messages.get(0));
		assertEquals("B", at(0).getActionName());
		// Only the removed rule's template is gone; B's template and the clone's template remain,
		// two in all.
		assertNull(templates.getTemplate(original));
		assertEquals(2, templates.size());
	}

	@Test
	public void moveAndEnableChangeTheRows() throws Exception {
		select(1);
		onEdt(() -> find(panel, JButton.class, "Move Up").doClick());
		assertEquals("B", at(0).getActionName());
		// The selection follows the moved row, and Move Up is disabled on the top row.
		assertEquals(0, ((SignatureRulesTable) DialogAnswer.field(panel, "wndTable")).getSelectedRow());
		assertFalse(find(panel, JButton.class, "Move Up").isEnabled());
		onEdt(() -> find(panel, JButton.class, "Move Down").doClick());
		assertEquals("A", at(0).getActionName());

		// After Move Down the selection is on row 1, so the toggle applies to that rule.
		boolean active = at(1).isActive();
		onEdt(() -> item("wndMenuItemEnableDisable").doClick());
		assertEquals(!active, at(1).isActive());
		onEdt(() -> item("wndMenuItemDisableAll").doClick());
		assertFalse(at(0).isActive() || at(1).isActive());
		onEdt(() -> item("wndMenuItemEnableAll").doClick());
		assertTrue(at(0).isActive() && at(1).isActive());
	}

	@Test
	public void demoLicenceShowsItsDialogAndKeepsOneRule() throws Exception {
		panel = create(new License(LicenseType.Demo));
		// The click is run with later so the test thread can wait for the dialog it opens.
		DialogAnswer.later(() -> find(panel, JButton.class, "Add Rule...").doClick());
		DlgDemoInfo demo = DialogAnswer.waitFor(DlgDemoInfo.class);
		DialogAnswer.click(demo, "Close");
		DialogAnswer.until(() -> !demo.isShowing());
		// No rule wizard may be showing after the demo dialog closes.
		for (Window window : Window.getWindows()) {
			assertFalse(window instanceof DlgRuleWizard && window.isShowing());
		}
		// Still only the two rules made in setUp.
		assertEquals(2, group.getActions().size());
	}
}
