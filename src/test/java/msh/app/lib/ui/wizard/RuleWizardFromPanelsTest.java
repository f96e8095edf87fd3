/*
 * Drives the rule wizard as the signature and disclaimer rule panels open it, with real modal
 * dialogs answered by DialogAnswer. Clicks that open a modal dialog are posted with later so the
 * test thread stays free; waitFor then finds the dialog, and onEdt changes its pages. When OK is
 * refused, the message box is answered Yes and its text is recorded in messages, and the wizard
 * stays open on the page at fault. setUp resets the answers and adds one editable template, with
 * HTML and plain text, to the test's collection.
 */
package msh.app.lib.ui.wizard;

import static msh.app.lib.ui.dlg.DialogAnswer.click;
import static msh.app.lib.ui.dlg.DialogAnswer.later;
import static msh.app.lib.ui.dlg.DialogAnswer.messages;
import static msh.app.lib.ui.dlg.DialogAnswer.onEdt;
import static msh.app.lib.ui.dlg.DialogAnswer.until;
import static msh.app.lib.ui.dlg.DialogAnswer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JRadioButton;
import javax.swing.JTable;

import org.junit.Before;
import org.junit.Test;

import msh.app.lib.DisclaimerPositionType;
import msh.app.lib.EncodingConvertType;
import msh.app.lib.ServerDescTest;
import msh.app.lib.SignaturePositionType;
import msh.app.lib.action.desc.AddDisclaimerActionDesc;
import msh.app.lib.action.desc.AddSignatureActionDesc;
import msh.app.lib.action.desc.RulesGroupDesc;
import msh.app.lib.ldap.LdapSettings;
import msh.app.lib.req.desc.MessagesAllReqDesc;
import msh.app.lib.req.desc.PatternReqDesc;
import msh.app.lib.templates.TemplateDesc;
import msh.app.lib.templates.TemplatesDescCollection;
import msh.app.lib.ui.dlg.DialogAnswer;
import msh.ds.admin.tree.disclaimerrules.DisclaimerRulesPanel;
import msh.ds.admin.tree.signaturerules.SignatureRulesPanel;
import msh.ds.admin.tree.signaturerules.WizardPageSignature;
import msh.ds.lib.DisclaimerRule;
import msh.ds.lib.SignatureRule;

/** The wizard as the rule panels open it from "Add Rule..." and "Edit...". */
public class RuleWizardFromPanelsTest {

	/**
	 * JUnit builds a new instance for each test, so every test starts from an empty group and
	 * collection.
	 */
	private final TemplatesDescCollection templates = new TemplatesDescCollection();
	private final RulesGroupDesc group = new RulesGroupDesc("Rules");
	private final TemplateDesc template = new TemplateDesc();

	@Before
	public void setUp() {
		DialogAnswer.setUp();
		template.setHtmlTemplate("<html><body>Best regards</body></html>");
		template.setPlainTemplate("Best regards");
		template.setEditable(true);
		templates.add(template);
	}

	/**
	 * Returns the captions in order, with "-" for any component that is not a menu item, such as a
	 * separator.
	 */
	private static List<String> texts(Component[] items) {
		List<String> result = new ArrayList<String>();
		for (Component item : items) {
			result.add(item instanceof JMenuItem ? ((JMenuItem) item).getText() : "-");
		}
		return result;
	}

	/**
	 * Selects the radio button whose caption matches exactly among the page's components.
	 */
	private static void select(Container page, String radio) {
		DialogAnswer.find(page, JRadioButton.class, radio).setSelected(true);
	}

	@Test
	public void signatureRuleIsAddedThroughTheWizard() throws Exception {
		SignatureRulesPanel panel = new SignatureRulesPanel(new ServerDescTest(), null, new LdapSettings());
		panel.setRulesGroupCollection(group);
		panel.setTemplatesDescCollection(templates);

		// Posted to the event thread because the click opens the modal wizard and would not return
		// until the wizard closes.
		later(() -> DialogAnswer.find(panel, JButton.class, "Add Rule...").doClick());
		DlgRuleWizard wizard = waitFor(DlgRuleWizard.class);
		List<IWizardPage> pages = wizard.getVisiblePages();
		assertEquals("Add Signature Rule", wizard.getTitle());
		// Four visible pages are expected; the indices used below are signature 0, conditions 1,
		// position 2 and name 3.
		assertEquals(4, pages.size());
		// an empty template and no condition: only the first refusal is shown
		click(wizard, "OK");
		// Only one message is recorded, and the Yes answer closes it, leaving the wizard on the
		// signature page.
		until(() -> messages.size() == 1);
		assertEquals(Arrays.asList("Template in Html format cannot be empty."), messages);
		assertSame(pages.get(0), wizard.getCurrentPage());

		WizardPageReq conditions = (WizardPageReq) pages.get(1);
		assertEquals(Arrays.asList("Message Sender Is...", "Message Recipient Is...", "Message header",
				"Keywords in the message", "-", "Time range"), texts(conditions.wndPopupMenuAdd.getComponents()));
		// The first entry is a sub-menu of sender condition kinds, and its first item edits an
		// address pattern.
		JMenu sender = (JMenu) conditions.wndPopupMenuAdd.getComponent(0);
		assertEquals(Arrays.asList("Email address", "User", "In group"), texts(sender.getMenuComponents()));
		// Also posted with later, since the value editor is modal too.
		later(() -> sender.getItem(0).doClick());
		DlgReqValue value = waitFor(DlgReqValue.class);
		onEdt(() -> value.wndTextValue.setText("*@sales.example"));
		click(value, "OK");
		// The list is read only after the editor has closed.
		until(() -> !value.isShowing());
		assertEquals("Sender address matches '*@sales.example' (wildcards)", conditions.listModel.get(0));

		// On the event thread: give the signature page an action using the template, choose the
		// bottom position and name the rule.
		onEdt(() -> {
			SignatureRule holder = new SignatureRule();
			holder.getActions().add(new AddSignatureActionDesc(template.getId(), EncodingConvertType.ENCODING_FROM_MESSAGE));
			((WizardPageSignature) pages.get(0)).setAction(holder.getActions());
			select((Container) pages.get(2), "Insert signature at the bottom of the message");
			((WizardPageName) pages.get(3)).setRuleName("Sales");
		});
		click(wizard, "OK");
		until(() -> !wizard.isShowing());
		// After OK the new rule is the group's first action, carrying the name, the condition
		// pattern, the position and the template id set above.
		SignatureRule rule = (SignatureRule) group.getActions().getAt(0);
		AddSignatureActionDesc action = (AddSignatureActionDesc) rule.getActions().getFirst();
		assertEquals("Sales", rule.getActionName());
		assertEquals("*@sales.example", ((PatternReqDesc) rule.getConditions().getAt(0)).getPattern());
		assertEquals(SignaturePositionType.BOTTOM, action.getPosition());
		assertEquals(template.getId(), action.getTemplateId());
	}

	@Test
	public void disclaimerEditIsCancelledOrApplied() throws Exception {
		DisclaimerRule rule = new DisclaimerRule("Rule A");
		rule.getActions().add(new AddDisclaimerActionDesc(template.getId(), EncodingConvertType.ENCODING_FROM_MESSAGE));
		rule.getConditions().add(new MessagesAllReqDesc());
		group.getActions().add(rule);
		DisclaimerRulesPanel panel = new DisclaimerRulesPanel(new ServerDescTest(), null, new LdapSettings());
		panel.setRulesGroupCollection(group);
		panel.setTemplatesDescCollection(templates);
		// Private fields of the panel are read by reflection.
		JMenuItem edit = (JMenuItem) DialogAnswer.field(panel, "wndMenuItemEdit");
		// Selects the first row, which holds the rule to edit.
		onEdt(() -> ((JTable) DialogAnswer.field(panel, "wndTable")).changeSelection(0, 0, false, false));

		later(() -> edit.doClick());
		DlgRuleWizard wizard = waitFor(DlgRuleWizard.class);
		assertEquals("Edit Disclaimer Rule - [Rule A]", wizard.getTitle());
		onEdt(() -> ((WizardPageName) wizard.getVisiblePages().get(2)).setRuleName("Rule B"));
		// Cancel must leave the rule untouched, although the name page was changed.
		click(wizard, "Cancel");
		until(() -> !wizard.isShowing());
		assertEquals("Rule A", rule.getActionName());

		later(() -> edit.doClick());
		DlgRuleWizard wizard2 = waitFor(DlgRuleWizard.class);
		List<IWizardPage> pages = new ArrayList<IWizardPage>();
		onEdt(() -> {
			// With advanced pages on there are seven: conditions at 1, position at 3, next-rule
			// handling at 5 and name at 6.
			wizard2.setShowAdvanced(true);
			pages.addAll(wizard2.getVisiblePages());
			((WizardPageReq) pages.get(1)).removeReq(0);
			select((Container) pages.get(3), "Insert disclaimer at the top of the message");
			select((Container) pages.get(5), "Stop processing more rules");
			((WizardPageName) pages.get(6)).setRuleName("Rule B");
		});
		click(wizard2, "OK");
		until(() -> messages.size() == 1);
		assertEquals(Arrays.asList("Rule conditions cannot be empty."), messages);
		assertSame(pages.get(1), wizard2.getCurrentPage());
		// The first add-menu item supplies the condition the rule ends with, shown as "All
		// messages". It and the OK click both go through invokeLater, so the item runs first.
		later(() -> ((JMenuItem) ((WizardPageReq) pages.get(1)).wndPopupMenuAdd.getComponent(0)).doClick());
		click(wizard2, "OK");
		until(() -> !wizard2.isShowing());

		assertEquals("Rule B", rule.getActionName());
		assertEquals("All messages", rule.getConditions().getAt(0).getDisplayValue());
		// Stop processing means: no next rule if this one applied, and go on to the next rule if
		// it did not.
		assertFalse(rule.getNextAction().isIfApplied());
		assertTrue(rule.getNextAction().isIfNotApplied());
		assertEquals(DisclaimerPositionType.TOP, ((AddDisclaimerActionDesc) rule.getActions().getFirst()).getPositionType());
	}
}
