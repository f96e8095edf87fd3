package msh.ds.admin.tree.rulesgroups;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

import javax.swing.table.JTableHeader;

/**
 * Gives the header of a rules table the tooltip of the column under the pointer. The tooltip is
 * chosen by the column's name, so both rules tables share it.
 */
public class RulesGroupsColumnHeaderToolTips extends MouseMotionAdapter {

	@Override
	public void mouseMoved(MouseEvent ev) {
		JTableHeader header = (JTableHeader) ev.getSource();
		int column = header.columnAtPoint(ev.getPoint());
		String tooltip = null;
		if (column >= 0) {
			tooltip = getToolTip(header.getColumnModel().getColumn(column).getHeaderValue());
		}
		header.setToolTipText(tooltip);
	}

	/**
	 * Null for a column with no tooltip.
	 */
	private static String getToolTip(Object columnName) {
		if ("Active".equals(columnName)) {
			return "Rule is active";
		} else if ("Name".equals(columnName)) {
			return "Rule name";
		} else if ("A".equals(columnName)) {
			return "What to do when the rule is applied";
		} else if ("NA".equals(columnName)) {
			return "What to do when the rule is not applied";
		}
		return null;
	}
}
