/*
 * Blank content page for the Tools node: a GroupLayout with no components that prefers 450 by 300
 * pixels but can shrink to zero or grow without limit, plus the fixed title the node uses as its
 * text.
 */
package msh.ds.admin.tree.admintools;

import javax.swing.GroupLayout;

import msh.lib.ui.panel.AbstractContentPanel;

public class AdminToolsPanel extends AbstractContentPanel {

	private static final long serialVersionUID = -4597114861704818609L;

	public AdminToolsPanel() {
		GroupLayout groupLayout = new GroupLayout(this);
		groupLayout.setHorizontalGroup(
			groupLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGap(0, 450, Short.MAX_VALUE)
		);
		groupLayout.setVerticalGroup(
			groupLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGap(0, 300, Short.MAX_VALUE)
		);
		setLayout(groupLayout);
	}

	public String getTitle() {
		return "Tools";
	}
}
