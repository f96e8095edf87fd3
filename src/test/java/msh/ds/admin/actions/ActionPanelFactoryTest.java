/*
 * Checks how ActionPanelFactory maps action descriptions to editing panels. A block-message
 * description gets PanelBlockMessageAction. A header-add description gets PanelAddHeaderAction,
 * whose text fields write straight back into the description. An add-disclaimer description is
 * refused with UnsupportedOperationException.
 */
package msh.ds.admin.actions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.swing.JTextField;

import org.junit.Test;

import msh.app.lib.EncodingConvertType;
import msh.app.lib.action.desc.AddDisclaimerActionDesc;
import msh.app.lib.action.desc.BlockMessageActionDesc;
import msh.app.lib.action.desc.HeaderAddActionDesc;
import msh.app.lib.ui.IActionPanel;

public class ActionPanelFactoryTest {

	@Test
	public void blockMessageGetsItsPanel() {
		assertTrue(ActionPanelFactory.create(new BlockMessageActionDesc()) instanceof PanelBlockMessageAction);
	}

	@Test
	public void headerAddGetsAnEditableHeaderPanel() {
		HeaderAddActionDesc desc = new HeaderAddActionDesc("X-Old", "1");
		// The description is kept so the test can later check that edits in the panel changed this
		// same object.
		IActionPanel panel = ActionPanelFactory.create(desc);
		assertTrue(panel instanceof PanelAddHeaderAction);

		// GroupLayout adds the two labels first, then the name and value fields.
		JTextField name = (JTextField) ((PanelAddHeaderAction) panel).getComponent(2);
		JTextField value = (JTextField) ((PanelAddHeaderAction) panel).getComponent(3);
		assertEquals("X-Old", name.getText());
		assertEquals("1", value.getText());
		// Typing into the fields must update the description itself with no save step, so the
		// getters below read the new text right after setText.
		name.setText("X-Scanned");
		value.setText("yes");
		assertEquals("X-Scanned", desc.getHeaderName());
		assertEquals("yes", desc.getHeaderValue());
	}

	@Test(expected = UnsupportedOperationException.class)
	public void anyOtherActionIsRefused() {
		// The disclaimer action only serves as a description type the factory has no panel for;
		// the expected exception is declared on the annotation.
		ActionPanelFactory.create(new AddDisclaimerActionDesc("id", EncodingConvertType.ENCODING_FROM_MESSAGE));
	}
}
