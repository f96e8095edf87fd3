/*
 * Checks the rule wizard without showing it. One test covers page visibility with and without
 * advanced pages and moving between them. The other covers the value editor's store step for
 * several condition types and the list the conditions page shows for them. setUp resets
 * DialogAnswer and builds a fresh conditions page for each test. The wizard test runs on the event
 * thread, while the editors are built directly.
 */
package msh.app.lib.ui.wizard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Date;

import org.junit.Before;
import org.junit.Test;

import msh.app.lib.req.ReqDescCollection;
import msh.app.lib.req.desc.MessageHeaderReqDesc;
import msh.app.lib.req.desc.MessageKeywordSearchingReqDesc;
import msh.app.lib.req.desc.MessageSenderIsInGroupReqDesc;
import msh.app.lib.req.desc.TimeRangeReqDesc;
import msh.app.lib.ui.dlg.DialogAnswer;
import msh.ds.admin.context.Context;
import msh.lib.base.SearchPatternType;
import msh.lib.ui.panel.ComboItemSearchPatternType;

public class DlgRuleWizardTest {

	private WizardPageReq conditions;

	@Before
	public void setUp() {
		DialogAnswer.setUp();
		conditions = new WizardPageReq(Context.getInstance(), "Conditions", "condition", "condition", null);
	}

	@Test
	public void advancedPagesAreListedOnlyWhenAskedAndBackNextMove() throws Exception {
		DialogAnswer.onEdt(() -> {
			DlgRuleWizard wizard = new DlgRuleWizard(Context.getInstance(), null);
			WizardPageNext next = new WizardPageNext(Context.getInstance());
			next.setAdvanced(true);
			wizard.addPage(conditions);
			wizard.addPage(next);
			wizard.addPage(new WizardPageName(Context.getInstance()));
			// With advanced pages hidden, the advanced next-rule page is skipped, leaving only
			// conditions and name.
			assertEquals(2, wizard.getVisiblePages().size());
			// move reports whether it moved: from the first of two pages one step works and a
			// second fails at the end, leaving the name page current.
			assertTrue(wizard.move(1));
			assertFalse(wizard.move(1));
			assertEquals("Name", wizard.getCurrentPage().getWizardPageName());

			wizard.setShowAdvanced(true);
			assertEquals(3, wizard.getVisiblePages().size());
			// With advanced pages shown, the name page is third, so one step back reaches the
			// advanced page.
			wizard.move(-1);
			assertSame(next, wizard.getCurrentPage());
			// hiding the advanced pages moves off the hidden current page to the first one
			wizard.setShowAdvanced(false);
			assertSame(conditions, wizard.getCurrentPage());
		});
	}

	@Test
	public void editorsSetTheValuesTheListShows() throws Exception {
		MessageHeaderReqDesc header = new MessageHeaderReqDesc();
		DlgReqValue dlg = new DlgReqValue(Context.getInstance(), null, header, "condition");
		dlg.wndTextValue.setText("X-Mailer");
		// storeValues returns an error message, or null once the values are stored; a header name
		// without a value is refused.
		assertEquals("The header value cannot be empty.", dlg.storeValues());
		dlg.wndTextHeaderValue.setText("Outlook*");
		assertNull(dlg.storeValues());

		MessageKeywordSearchingReqDesc keywords = new MessageKeywordSearchingReqDesc();
		dlg = new DlgReqValue(Context.getInstance(), null, keywords, "condition");
		// The keywords are split at commas and trimmed, and the empty one in the middle is
		// dropped.
		dlg.wndTextValue.setText("offer, , invoice");
		dlg.wndComboPatternType.setSelectedItem(new ComboItemSearchPatternType(SearchPatternType.REGEX));
		assertNull(dlg.storeValues());
		assertEquals(Arrays.asList("offer", "invoice"), keywords.getKeywords());
		assertEquals(SearchPatternType.REGEX, keywords.getPatternType());

		MessageSenderIsInGroupReqDesc group = new MessageSenderIsInGroupReqDesc();
		dlg = new DlgReqValue(Context.getInstance(), null, group, "condition");
		assertEquals("The value cannot be empty.", dlg.storeValues());
		dlg.wndTextValue.setText("Sales");
		assertNull(dlg.storeValues());

		// The range starts at 2000 ms and ends at 1000 ms, so start is after end and a message is
		// returned.
		TimeRangeReqDesc range = new TimeRangeReqDesc(new Date(2000), new Date(1000));
		assertNotNull(new DlgReqValue(Context.getInstance(), null, range, "condition").storeValues());

		ReqDescCollection reqs = new ReqDescCollection();
		reqs.add(header);
		reqs.add(keywords);
		reqs.add(group);
		conditions.setReqCollection(reqs);
		// Index 1 of the all/any combo turns match-all off, as the last assertion checks.
		conditions.wndComboAllAny.setSelectedIndex(1);
		// Removing index 1 drops the keywords condition, leaving the header and group conditions
		// in the list.
		conditions.removeReq(1);
		assertEquals(Arrays.asList("Header 'X-Mailer' matches 'Outlook*' (wildcards)", "Sender is in group 'Sales'"),
				Arrays.asList(conditions.listModel.toArray()));
		assertFalse(conditions.getRequirementsCollection().isMatchAll());
	}
}
