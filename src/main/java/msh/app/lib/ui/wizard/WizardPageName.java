/*
 * Builds a wizard page with a name field, a word-wrapped multi-line description and an active
 * checkbox, stacked in one column by a GroupLayout on the page's content panel. The getters and
 * setters read and write the controls directly, so the page keeps no separate copy of the rule's
 * values: a caller fills it with the setters and reads it back with the getters.
 */
package msh.app.lib.ui.wizard;

import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.LayoutStyle.ComponentPlacement;

import msh.lib.base.iface.IContext;

/**
 * The rule's name, description and whether it is active.
 */
public class WizardPageName extends AbstractWizardPage {

	private static final long serialVersionUID = -2287563710128427766L;
	private final JTextField wndTextName = new JTextField();
	private final JTextArea wndTextDescription = new JTextArea();
	private final JCheckBox wndCheckBoxActive = new JCheckBox("Rule is active");

	public WizardPageName(IContext context) {
		super("Name", "Give the rule a name and a description.");

		JLabel lblName = new JLabel("Name:");
		lblName.setDisplayedMnemonic('n');
		// Linking the label to the field makes the label's mnemonic move focus into the name
		// field.
		lblName.setLabelFor(wndTextName);
		JLabel lblDescription = new JLabel("Description:");
		lblDescription.setDisplayedMnemonic('d');
		lblDescription.setLabelFor(wndTextDescription);
		// Wrapping at word boundaries lets a long description break into lines instead of needing
		// a horizontal scrollbar.
		wndTextDescription.setLineWrap(true);
		wndTextDescription.setWrapStyleWord(true);
		// The scroll pane, not the text area, is what goes into the layout below.
		JScrollPane scrollPane = new JScrollPane(wndTextDescription);
		wndCheckBoxActive.setMnemonic('a');

		// GroupLayout must be built for the same container whose layout it becomes, which is why
		// getContent() is used here and again where the layout is set.
		GroupLayout groupLayout = new GroupLayout(getContent());
		groupLayout.setAutoCreateContainerGaps(true);
		groupLayout.setHorizontalGroup(groupLayout.createParallelGroup(Alignment.LEADING)
			.addComponent(lblName)
			.addComponent(wndTextName)
			.addComponent(lblDescription)
			.addComponent(scrollPane)
			.addComponent(wndCheckBoxActive));
		groupLayout.setVerticalGroup(groupLayout.createSequentialGroup()
			.addComponent(lblName)
			.addPreferredGap(ComponentPlacement.RELATED)
			.addComponent(wndTextName, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
			.addPreferredGap(ComponentPlacement.UNRELATED)
			.addComponent(lblDescription)
			.addPreferredGap(ComponentPlacement.RELATED)
			.addComponent(scrollPane, GroupLayout.DEFAULT_SIZE, 120, Short.MAX_VALUE)
			.addPreferredGap(ComponentPlacement.UNRELATED)
			.addComponent(wndCheckBoxActive));
		getContent().setLayout(groupLayout);
	}

	public String getRuleName() {
		// Surrounding blanks are dropped, so "  Rule 1 " comes back as "Rule 1". The description
		// getter below does not trim.
		return wndTextName.getText().trim();
	}

	public void setRuleName(String name) {
		wndTextName.setText(name);
	}

	public String getRuleDescription() {
		return wndTextDescription.getText();
	}

	public void setRuleDescription(String description) {
		wndTextDescription.setText(description);
	}

	public boolean isRuleActive() {
		return wndCheckBoxActive.isSelected();
	}

	public void setRuleActive(boolean active) {
		wndCheckBoxActive.setSelected(active);
	}
}
