/*
 * Drives the disclaimer HTML editor shown in a real frame. The Insert Field button pops up the
 * LDAP attribute names from the schema and inserts a placeholder. The Link button takes the link's
 * address and text from two queued input dialogs. setUp resets DialogAnswer, builds an Active
 * Directory LDAP setting with two attributes and starts from a body of "Dear "; tearDown disposes
 * the frame. The last test uses a bare compose panel to check that text typed after a link lands
 * outside the link.
 */
package msh.app.lib.ui.html;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;

import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.MenuSelectionManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import msh.app.lib.ldap.LdapAttribute;
import msh.app.lib.ldap.LdapAttributes;
import msh.app.lib.ldap.LdapSettings;
import msh.app.lib.ldap.LdapType;
import msh.app.lib.ldap.iface.ILdapSettings;
import msh.app.lib.ldap.scheme.LdapSchema;
import msh.app.lib.ui.dlg.DialogAnswer;
import msh.ds.admin.context.UIEnvContext;
import msh.lib.base.ContextAdapter;
import msh.lib.base.ServicesContainer;
import msh.lib.base.iface.IUIEnvContext;
import msh.lib.ui.html.HtmlComposePanel;

public class DisclaimerHtmlComposePanelTest {

	private final JFrame frame = new JFrame();
	private DisclaimerHtmlComposePanel panel;

	@Before
	public void setUp() {
		DialogAnswer.setUp();
		ContextAdapter context = new ContextAdapter();
		context.put(IUIEnvContext.class, new UIEnvContext());
		LdapAttributes attributes = new LdapAttributes();
		attributes.put(new LdapAttribute("mail", "a@b.c"));
		attributes.put(new LdapAttribute("cn", "Ann"));
		LdapSettings ldap = new LdapSettings();
		ldap.setType(LdapType.ACTIVE_DIRECTORY);
		ldap.setSchema(new LdapSchema(attributes));
		ServicesContainer data = new ServicesContainer();
		data.put(ILdapSettings.class, ldap);
		panel = new DisclaimerHtmlComposePanel(context, data);
		panel.setHtmlSource("<html><body>Dear </body></html>");
		frame.add(panel);
		frame.setSize(400, 300);
		// The frame is made visible so the panel's buttons can show popups and modal dialogs.
		frame.setVisible(true);
	}

	@After
	public void tearDown() {
		frame.dispose();
	}

	@Test
	public void insertFieldListsTheAttributesAndInsertsThePlaceholder() {
		DialogAnswer.find(panel, AbstractButton.class, "Insert Field").doClick();
		// The open popup is the first element of the menu selection path. The test expects the
		// items in name order, cn before mail, even though mail was put first.
		JPopupMenu popup = (JPopupMenu) MenuSelectionManager.defaultManager().getSelectedPath()[0];
		Component[] items = popup.getComponents();
		assertEquals("cn", ((JMenuItem) items[0]).getText());
		assertEquals("mail", ((JMenuItem) items[1]).getText());
		((JMenuItem) items[1]).doClick();
		// The placeholder has the form ${ldap:name} and lands before "Dear", at the start of the
		// text.
		assertTrue(panel.getHtmlSource(), panel.getHtmlSource().contains("${ldap:mail}Dear"));
	}

	@Test
	public void linkAsksUrlAndText() {
		// The two answers are used in order: the first input dialog gets the link address and the
		// second gets its text. Both are queued before the click, and the assertion right after
		// the click relies on both dialogs having been answered.
		DialogAnswer.input("http://example.com");
		DialogAnswer.input("Example");
		DialogAnswer.find(panel, AbstractButton.class, "Link...").doClick();
		assertTrue(panel.getHtmlSource(), panel.getHtmlSource().contains("<a href=\"http://example.com\">Example</a>Dear"));
	}

	@Test
	public void textTypedAfterALinkFollowsIt() throws Exception {
		HtmlComposePanel pane = new HtmlComposePanel();
		pane.setSource("<html><body>Dear </body></html>");
		// The caret goes just after "Dear " (its index plus five characters), so the link is added
		// at the end of the text and "!" must follow the closing tag.
		pane.setCaretPosition(pane.getOuterText().indexOf("Dear ") + 5);
		pane.insertLink("Example", "http://example.com");
		pane.insertText("!");
		assertTrue(pane.getSource(), pane.getSource().contains("Example</a>!"));
	}
}
