/*
 * Root node of the admin tree, holding a fixed display label; the admin tree keeps it hidden.
 */
package msh.ds.admin.tree;

import javax.swing.tree.DefaultMutableTreeNode;

//========================================================================
public class AdminTreeRootNode extends DefaultMutableTreeNode {
	private static final long serialVersionUID = 4743587980986127633L;

	public AdminTreeRootNode() {
		super("MSH Disclaimer & Signatures");
	}
}
