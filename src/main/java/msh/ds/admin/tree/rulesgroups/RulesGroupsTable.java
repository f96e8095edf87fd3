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
		setFillsViewportHeight(true);
		setFocusable(true);
		// Columns must keep their positions because the cell renderer switches on the view column
		// index as if it were the model index.
		getTableHeader().setReorderingAllowed(false);

		TableCellRenderer renderer = new RulesGroupsTableCellRenderer();
		// Columns 0, 2 and 3 are COL_ACTIVE, COL_APPLIED and COL_NOTAPPLIED. Their min, max and
		// preferred widths are equal, so they stay fixed and the name column takes the remaining
		// width.
		getColumnModel().getColumn(0).setCellRenderer(renderer);
		getColumnModel().getColumn(0).setMinWidth(50);
		getColumnModel().getColumn(0).setMaxWidth(50);
		getColumnModel().getColumn(0).setPreferredWidth(50);

		getColumnModel().getColumn(2).setCellRenderer(renderer);
		getColumnModel().getColumn(2).setMinWidth(25);
		getColumnModel().getColumn(2).setMaxWidth(25);
		getColumnModel().getColumn(2).setPreferredWidth(25);

		getColumnModel().getColumn(3).setCellRenderer(renderer);
		getColumnModel().getColumn(3).setMinWidth(25);
		getColumnModel().getColumn(3).setMaxWidth(25);
		getColumnModel().getColumn(3).setPreferredWidth(25);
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
