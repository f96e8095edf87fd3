/*
 * Fixed panel that shows only a label for the block-message action. It keeps no action data, so
 * the factory passes it nothing.
 */
package msh.ds.admin.actions;

import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;

import msh.app.lib.ui.IActionPanel;

public class PanelBlockMessageAction extends JPanel implements IActionPanel {

	private static final long serialVersionUID = 6510079296738199001L;

	public PanelBlockMessageAction() {
		JLabel lblBlockMessage = new JLabel("BLOCK MESSAGE");
		GroupLayout groupLayout = new GroupLayout(this);
		// Gaps of 46 and 79 set the label's distance from the left and top edges. The stretchable
		// trailing gaps absorb any extra width and height.
		groupLayout.setHorizontalGroup(
			groupLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(groupLayout.createSequentialGroup()
					.addGap(46)
					.addComponent(lblBlockMessage)
					.addContainerGap(358, Short.MAX_VALUE))
		);
		groupLayout.setVerticalGroup(
			groupLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(groupLayout.createSequentialGroup()
					.addGap(79)
					.addComponent(lblBlockMessage)
					.addContainerGap(207, Short.MAX_VALUE))
		);
		setLayout(groupLayout);
	}
}
