/*
 * Tree model for the admin tree that adds nothing to DefaultTreeModel beyond a fixed
 * serialVersionUID and a constructor taking the root.
 */
package msh.ds.admin.tree;

import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;

//========================================================================
public class AdminTreeModel extends DefaultTreeModel {
	private static final long serialVersionUID = -6920678453648787785L;

	//----------------------------------------------------------------
	public AdminTreeModel(TreeNode root) {
		super(root);
	}
}
