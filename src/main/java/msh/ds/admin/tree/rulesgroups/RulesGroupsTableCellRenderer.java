/*
 * Draws each rules-group cell from the row's IActionDesc, which it fetches from the table model,
 * rather than from the cell value; only the name column uses the value. A new component is built
 * on every call. The active column gets a centred check box inside a transparent panel. Other
 * columns get a label, and the two next-action columns show a go or stop icon with a matching tool
 * tip chosen from the row's NextActionDesc.
 */
package msh.ds.admin.tree.rulesgroups;

import java.awt.Component;
import java.awt.FlowLayout;

import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;

import msh.app.lib.action.desc.NextActionDesc;
import msh.app.lib.action.iface.IActionDesc;

public class RulesGroupsTableCellRenderer extends DefaultTableCellRenderer
{
	private static final long serialVersionUID = 1984422713360200909L;

	@Override
	public Component getTableCellRendererComponent(JTable t, Object value, boolean isSelected, boolean hasFocus, int row, int column)
	{
		JLabel label = new JLabel();
		// The cast requires that this renderer is installed only on a RulesGroupsTable.
		RulesGroupsTable table = (RulesGroupsTable) t;
		RulesGroupsTableModel tableModel = (RulesGroupsTableModel) table.getModel();
		IActionDesc item = tableModel.getItem(row);
		NextActionDesc nextRule = item.getNextAction();
		String tooltip = null;
		String iconResource = null;
		switch (column)
		{
			case RulesGroupsTableModel.COL_ACTIVE:
				JCheckBox box = new JCheckBox();
				box.setSelected(item.isActive());
				box.setOpaque(false);
				JPanel panel = new JPanel();
				panel.setLayout(new FlowLayout(FlowLayout.CENTER, 0, 0));
				panel.add(box);
				panel.setOpaque(false);
				// The panel and labels are otherwise transparent, so a selected row needs the
				// look-and-feel selection colour painted explicitly.
				if (isSelected)
				{
					panel.setOpaque(true);
					panel.setBackground(UIManager.getColor("Table.selectionBackground"));
				}
				return panel;
			case RulesGroupsTableModel.COL_NAME:
				// The value here is the action name that the model's getValueAt returns for this
				// column.
				label.setText((String) value);
				break;
			case RulesGroupsTableModel.COL_APPLIED:
				// isIfApplied true gives the go icon and false gives the stop icon; the
				// not-applied column below follows the same rule with isIfNotApplied.
				if (nextRule.isIfApplied())
				{
					iconResource = "/resources/nav_go.gif";
					tooltip = "If applied go to the next rules group";
				}
				else
				{
					iconResource = "/resources/nav_stop.gif";
					tooltip = "If applied stop processing more rules";
				}
				label.setHorizontalAlignment(JLabel.CENTER);
				break;
			case RulesGroupsTableModel.COL_NOTAPPLIED:
				if (nextRule.isIfNotApplied())
				{
					iconResource = "/resources/nav_go.gif";
					tooltip = "If not applied go to the next rules group";
				}
				else
				{
					iconResource = "/resources/nav_stop.gif";
					tooltip = "If not applied stop processing more rules";
				}
				label.setHorizontalAlignment(JLabel.CENTER);
				break;
		}
		if (tooltip != null)
		{
			label.setToolTipText(tooltip);
		}
		if (iconResource != null)
		{
			// The icon is loaded from the classpath each time a cell is painted.
			label.setIcon(new ImageIcon(RulesGroupsTableCellRenderer.class.getResource(iconResource)));
		}
		if (isSelected)
		{
			label.setOpaque(true);
			label.setBackground(UIManager.getColor("Table.selectionBackground"));
		}
		return label;
	}
}
