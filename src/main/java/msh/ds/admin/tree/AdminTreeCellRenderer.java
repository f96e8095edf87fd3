/*
 * Renders each tree row by letting a stock Swing tree renderer build a label, taking the icon and
 * tooltip from MshTreeNode values, and wrapping the label in a panel that paints the selection
 * background. Image icons get an observer that repaints the whole tree as frames or the full image
 * arrive. A shared server panel is returned when no tree is given or when building the row throws.
 */
package msh.ds.admin.tree;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Image;
import java.awt.image.ImageObserver;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreeCellRenderer;

import msh.ds.admin.tree.server.ServerTreeNodePanel;
import msh.lib.ui.tree.MshTreeNode;

//========================================================================
public class AdminTreeCellRenderer implements TreeCellRenderer {
	/**
	 * The stock renderer hands back the same label on every call, so each call reconfigures it
	 * before wrapping it.
	 */
	private DefaultTreeCellRenderer defaultRenderer = new DefaultTreeCellRenderer();
	private ServerTreeNodePanel serverPanel = new ServerTreeNodePanel();

	//--------------------------------------------------------------------
	public AdminTreeCellRenderer() {
	}

	//--------------------------------------------------------------------
	@Override
	public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded, boolean leaf, int row, boolean hasFocus) {
		try {
			if (tree == null) {
				return serverPanel;
			}

			String tooltip = null;
			JLabel label = (JLabel) defaultRenderer.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
			// Transparent so that the wrapping panel's background, including the selection colour,
			// shows through.
			label.setOpaque(false);
			if (value instanceof MshTreeNode) {
				MshTreeNode tn = (MshTreeNode) value;
				Icon icon = tn.getIcon();
				if (icon instanceof ImageIcon) {
					((ImageIcon) icon).setImageObserver(new IconImageObserver(tree));
				}
				if (icon != null) {
					label.setIcon(icon);
				}
				tooltip = tn.getTooltip();
			}
			JPanel panel = new JPanel();
			panel.setLayout(new BorderLayout());
			panel.add(label);
			panel.setOpaque(false);
			if (sel) {
				panel.setOpaque(true);
				panel.setBackground(UIManager.getColor("Tree.selectionBackground"));
			}
			panel.setToolTipText(tooltip);

			return panel;
		} catch (Exception e) {
		}

		return serverPanel;
	}

	//====================================================================
	private final class IconImageObserver implements ImageObserver {
		private final JTree tree;

		//----------------------------------------------------------------
		public IconImageObserver(JTree tree) {
			this.tree = tree;
		}

		//----------------------------------------------------------------
		@Override
		public boolean imageUpdate(Image img, int flags, int x, int y, int w, int h) {
			// Repaints the whole tree when another animation frame is ready or the whole image has
			// loaded.
			if ((flags & (FRAMEBITS | ALLBITS)) != 0) {
				tree.repaint();
			}

			// Returning false stops further updates once the image is complete or loading was
			// aborted; for example, flags with ALLBITS set give false, while FRAMEBITS alone gives
			// true.
			return (flags & (ALLBITS | ABORT)) == 0;
		}
	}
}
