/*
 * Advanced wizard page whose two grouped radio buttons choose whether a disclaimer is inserted at
 * the top or the bottom of the message, with bottom selected at the start. getSettings reports the
 * choice as a DisclaimerPositionType, and setSettings loads it from the first action of an
 * existing rule. beforeApply always allows applying and apply stores nothing, so the caller reads
 * the position through getSettings.
 */
package msh.ds.admin.tree.disclaimerrules;

import javax.swing.ButtonGroup;
import javax.swing.GroupLayout;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.LayoutStyle;

import msh.app.lib.DisclaimerPositionType;
import msh.app.lib.action.desc.AddDisclaimerActionDesc;
import msh.app.lib.action.iface.IActionDesc;
import msh.app.lib.action.iface.IActionDescCollection;
import msh.app.lib.ui.wizard.IWizardPage;
import msh.app.lib.ui.wizard.WizardPresentationType;
import msh.lib.base.iface.IContext;

public class WizardPageDisclaimerPosition 
	extends JPanel
	implements IWizardPage {

	private static final long serialVersionUID = -4373997190417148523L;
	
	/**
	 * Adding both buttons to one ButtonGroup keeps the two positions mutually exclusive.
	 */
	private final ButtonGroup buttonGroup = new ButtonGroup();
	private JRadioButton wndRadioButtonTop;
	private JRadioButton wndRadioButtonBottom = new JRadioButton("Insert disclaimer at the bottom of the message");

	public WizardPageDisclaimerPosition(IContext context) {
		buttonGroup.add(wndRadioButtonBottom);
		wndRadioButtonBottom.setSelected(true);
		wndRadioButtonBottom.setMnemonic('b');
		
		wndRadioButtonTop = new JRadioButton("Insert disclaimer at the top of the message");
		buttonGroup.add(wndRadioButtonTop);
		wndRadioButtonTop.setMnemonic('t');
		
		GroupLayout groupLayout = new GroupLayout(this);
		// The trailing gaps (preferred 335 across and 244 down, unbounded) take all extra space,
		// so the buttons stay in the top-left corner.
		groupLayout.setHorizontalGroup(
			groupLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(groupLayout.createSequentialGroup()
					.addContainerGap()
					.addGroup(groupLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
						.addComponent(wndRadioButtonBottom)
						.addComponent(wndRadioButtonTop))
					.addContainerGap(335, Short.MAX_VALUE))
		);
		groupLayout.setVerticalGroup(
			groupLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(groupLayout.createSequentialGroup()
					.addContainerGap()
					.addComponent(wndRadioButtonBottom)
					.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
					.addComponent(wndRadioButtonTop)
					.addContainerGap(244, Short.MAX_VALUE))
		);
		setLayout(groupLayout);
	}
	
	public String getWizardPageName() {
		return "Position";
	}
	
	public boolean beforeApply() {
		return true;
	}
	
	public void apply() {
		
	}
	
	public String getHelpUrl() {
		return null;
	}

	public boolean isAdvanced() {
		return true;
	}
	
	public void setPresentationType(WizardPresentationType type) {
		
	}

	public DisclaimerPositionType getSettings() {
		// Any state other than Top being selected maps to BOTTOM.
		if(wndRadioButtonTop.isSelected()) {
			return DisclaimerPositionType.TOP;
		}
		return DisclaimerPositionType.BOTTOM;
	}

	public void setSettings(IActionDescCollection actions) {
		
		// Only the first action is examined, and an empty collection or a non-disclaimer action
		// leaves the current choice unchanged.
		final IActionDesc first = actions.getFirst();
		if(first==null) {
			return;
		}
		
		if(!(first instanceof AddDisclaimerActionDesc)) {
			return;
		}
		
		final AddDisclaimerActionDesc desc = (AddDisclaimerActionDesc)first;
		final DisclaimerPositionType positionType = desc.getPositionType();
		
		// The position type must not be null, because switching on a null enum value throws
		// NullPointerException.
		switch (positionType){
			case TOP:
				wndRadioButtonBottom.setSelected(false);
				wndRadioButtonTop.setSelected(true);
				break;
			// BOTTOM and any other value handled by default select the bottom button.
			case BOTTOM:
			default:
				wndRadioButtonBottom.setSelected(true);
				wndRadioButtonTop.setSelected(false);
				break;
		}
	}

}
