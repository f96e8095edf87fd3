/*
 * Tests WizardPageTemplate's two HTML editors and its check before applying. The Designer and
 * Source radio buttons move content between the HTML designer and the source text area, and the
 * source holds only the body's inner markup. Clicking the button that is already chosen must not
 * overwrite edits. beforeApply refuses HTML without visible text and an empty plain-text template,
 * and reports each refusal through DialogAnswer.
 */
package msh.ds.admin.tree.disclaimerrules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import javax.swing.JRadioButton;

import org.junit.Before;
import org.junit.Test;

import msh.app.lib.templates.TemplatesDescCollection;
import msh.app.lib.ui.dlg.DialogAnswer;
import msh.ds.admin.context.UIEnvContext;
import msh.lib.base.ContextAdapter;
import msh.lib.base.html.HtmlParser;
import msh.lib.base.iface.IUIEnvContext;

public class WizardPageTemplateTest {

	private WizardPageTemplate page;

	@Before
	public void setUp() {
		// Resets what DialogAnswer has recorded, so the message checks below only see this test's
		// messages.
		DialogAnswer.setUp();
		ContextAdapter context = new ContextAdapter();
		context.put(IUIEnvContext.class, new UIEnvContext());
		// An empty templates collection and a null last argument are enough to build the page.
		page = new WizardPageTemplate(context, "Template", new TemplatesDescCollection(), null);
	}

	private void select(String radio) {
		DialogAnswer.find(page, JRadioButton.class, radio).doClick();
	}

	@Test
	public void designerAndSourceStayInStep() {
		page.wndHtmlDesigner.setHtmlSource("<html><body>Hello <b>World</b></body></html>");
		select("Source");
		// Switching to Source strips the html and body wrappers and keeps the inner markup.
		assertEquals("Hello <b>World</b>", page.wndHtmlSource.getText());

		// The ${ldap:cn} placeholder must survive the round trip through the designer.
		page.wndHtmlSource.setText("Hi <i>there</i> ${ldap:cn}");
		select("Designer");
		String html = page.wndHtmlDesigner.getHtmlSource();
		assertTrue(html, html.contains("<i>there</i>"));
		HtmlParser parser = new HtmlParser();
		parser.proceed(html);
		// HtmlParser yields the visible text, so the tags are gone while the placeholder stays.
		assertEquals("Hi there ${ldap:cn}", parser.getPlainText().trim());

		select("Source");
		assertEquals("Hi <i>there</i> ${ldap:cn}", page.wndHtmlSource.getText());
	}

	@Test
	public void clickingTheChosenButtonAgainKeepsTheEdits() {
		page.wndHtmlDesigner.setHtmlSource("<html><body>Edited in the designer</body></html>");
		select("Designer");
		assertTrue(page.wndHtmlDesigner.getHtmlSource().contains("Edited in the designer"));

		select("Source");
		page.wndHtmlSource.setText("Edited in the source");
		// A second Source click without switching away must not reload the source from the
		// designer.
		select("Source");
		assertEquals("Edited in the source", page.wndHtmlSource.getText());
	}

	@Test
	public void htmlWithoutVisibleTextIsRefused() {
		// The markup has a blank bold tag and an empty paragraph, so it has tags but no visible
		// text.
		page.wndHtmlDesigner.setHtmlSource("<html><body><b> </b><p></p></body></html>");
		page.wndTextAreaPlain.setText("text");
		// Plain text is filled, so only the HTML check can refuse here.
		assertFalse(page.beforeApply());
		assertEquals(Arrays.asList("Template in Html format cannot be empty."), DialogAnswer.messages);
	}

	@Test
	public void emptyTextIsRefusedAndBothFilledPass() {
		page.wndHtmlDesigner.setHtmlSource("<html><body>Hi</body></html>");
		// The HTML has text, but the plain-text template is still empty.
		assertFalse(page.beforeApply());
		assertEquals(Arrays.asList("Template in Text format cannot be empty."), DialogAnswer.messages);

		page.wndTextAreaPlain.setText("Hi");
		assertTrue(page.beforeApply());
	}
}
