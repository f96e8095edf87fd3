/*
 * Single-selection table over its own RulesGroupsTableModel, drawn without grid lines or cell
 * spacing in 20-pixel rows. The header gets a mouse-motion listener for column tool tips.
 */
package msh.ds.admin.tree.rulesgroups;

import java.awt.Dimension;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableCellRenderer;

import msh.lib.base.ac.iface.IAccessControlUser;

public class RulesGroupsTable extends JTable
{
	private static final long serialVersionUID = 8864789599807182873L;

	RulesGroupsTableModel tableModel = new RulesGroupsTableModel();

	public RulesGroupsTable()
	{
		this.setModel(this.tableModel);

		getTableHeader().addMouseMotionListener(new RulesGroupsColumnHeaderToolTips());

		setBorder(null);
		setShowGrid(false);
		setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		setIntercellSpacing(new Dimension(0, 0));
		setRowHeight(20);
		// Lets the table fill the whole viewport height, so a short list still paints the table
		// background below its last row.
		setFillsViewportHeight(true);
		setFocusable(true);
		// Column reordering is off, so view column indexes always equal the model's COL_ constants
		// that the renderer switches on.
		getTableHeader().setReorderingAllowed(false);

		// One renderer instance is shared by the active column and the two next-action columns.
		TableCellRenderer renderer = new RulesGroupsTableCellRenderer();
		// The min, max and preferred widths of COL_ACTIVE, COL_APPLIED and COL_NOTAPPLIED are equal,
		// so they stay fixed and the name column takes the remaining width.
		getColumnModel().getColumn(RulesGroupsTableModel.COL_ACTIVE).setCellRenderer(renderer);
		// The check box column is 50 pixels wide; the two icon columns below are 25 pixels each.
		getColumnModel().getColumn(RulesGroupsTableModel.COL_ACTIVE).setMinWidth(50);
		getColumnModel().getColumn(RulesGroupsTableModel.COL_ACTIVE).setMaxWidth(50);
		getColumnModel().getColumn(RulesGroupsTableModel.COL_ACTIVE).setPreferredWidth(50);

		getColumnModel().getColumn(RulesGroupsTableModel.COL_APPLIED).setCellRenderer(renderer);
		getColumnModel().getColumn(RulesGroupsTableModel.COL_APPLIED).setMinWidth(25);
		getColumnModel().getColumn(RulesGroupsTableModel.COL_APPLIED).setMaxWidth(25);
		getColumnModel().getColumn(RulesGroupsTableModel.COL_APPLIED).setPreferredWidth(25);

		getColumnModel().getColumn(RulesGroupsTableModel.COL_NOTAPPLIED).setCellRenderer(renderer);
		getColumnModel().getColumn(RulesGroupsTableModel.COL_NOTAPPLIED).setMinWidth(25);
		getColumnModel().getColumn(RulesGroupsTableModel.COL_NOTAPPLIED).setMaxWidth(25);
		getColumnModel().getColumn(RulesGroupsTableModel.COL_NOTAPPLIED).setPreferredWidth(25);
	}

	public IAccessControlUser getUAC()
	{
		return null;
	}

	public RulesGroupsTableModel getTableModel()
	{
		return tableModel;
	}
}
