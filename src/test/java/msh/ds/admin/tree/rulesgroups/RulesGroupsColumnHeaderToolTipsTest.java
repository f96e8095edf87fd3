/*
 * Checks that RulesGroupsTable's header shows its own tooltip for each of its four columns by
 * sending a mouse move over each column and reading the header's tooltip text.
 */
package msh.ds.admin.tree.rulesgroups;

import static org.junit.Assert.assertEquals;

import java.awt.event.MouseEvent;

import javax.swing.table.JTableHeader;

import org.junit.Test;

public class RulesGroupsColumnHeaderToolTipsTest {

	private String tooltipAt(JTableHeader header, int column) {
		// Two pixels inside the column's left edge, with y = 2, so the point falls inside that
		// header cell.
		int x = header.getHeaderRect(column).x + 2;
		header.dispatchEvent(new MouseEvent(header, MouseEvent.MOUSE_MOVED, 0, 0, x, 2, 0, false));
		return header.getToolTipText();
	}

	@Test
	public void eachColumnShowsItsTooltip() {
		RulesGroupsTable table = new RulesGroupsTable();
		// The table is never shown on screen, so size and layout are set by hand to give the
		// columns real rectangles.
		table.setSize(400, 100);
		table.doLayout();
		JTableHeader header = table.getTableHeader();
		header.setSize(400, 20);
		assertEquals("Rule is active", tooltipAt(header, 0));
		assertEquals("Rule name", tooltipAt(header, 1));
		assertEquals("What to do when the rule is applied", tooltipAt(header, 2));
		assertEquals("What to do when the rule is not applied", tooltipAt(header, 3));
	}
}
