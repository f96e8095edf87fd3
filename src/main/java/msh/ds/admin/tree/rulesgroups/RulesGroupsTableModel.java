/*
 * Table model over the child actions of one IActionDesc, read through getActions() on every call,
 * so it shows whatever that descriptor holds at the time. By default it wraps an anonymous
 * ActionDescAdapter whose names and display value are null, until setRulesGroupCollection swaps in
 * another descriptor. It has four columns: the active flag, the name, and two next-action columns
 * whose cell values are null because the renderer reads them from the row itself. Only the active
 * column is editable, and it is typed Boolean, so JTable's default check box editor handles it.
 */
package msh.ds.admin.tree.rulesgroups;

import javax.swing.table.AbstractTableModel;

import msh.app.lib.action.desc.ActionDescAdapter;
import msh.app.lib.action.iface.IActionDesc;
import msh.app.lib.action.iface.IActionDescCollection;
import msh.lib.base.iface.IServicesContainer;

public class RulesGroupsTableModel extends AbstractTableModel
{
	/**
	 * RulesGroupsTable and the renderer use these indexes to size and draw columns, so changing
	 * them moves columns there as well.
	 */
	public static final int COL_ACTIVE = 0;
	public static final int COL_NAME = 1;
	public static final int COL_APPLIED = 2;
	public static final int COL_NOTAPPLIED = 3;

	private static final long serialVersionUID = 8160844233155739205L;

	private IActionDesc groups = new ActionDescAdapter()
	{
		private static final long serialVersionUID = 2192436511494240621L;

		@Override
		public String getActionName()
		{
			return null;
		}

		@Override
		public String getDisplayName()
		{
			return null;
		}

		@Override
		public String getDisplayValue(IServicesContainer data)
		{
			return null;
		}
	};

	@Override
	public int getColumnCount()
	{
		return 4;
	}

	@Override
	public int getRowCount()
	{
		return this.groups.getActions().size();
	}

	@Override
	public Object getValueAt(int row, int col)
	{
		IActionDescCollection items = this.groups.getActions();
		IActionDesc item = items.getAt(row);
		switch (col)
		{
			case COL_ACTIVE:
				return item.isActive();
			case COL_NAME:
				return item.getActionName();
			// The applied and not-applied columns have no cell value.
			default:
				return null;
		}
	}

	@Override
	public String getColumnName(int column)
	{
		switch (column)
		{
			case COL_ACTIVE:
				return "Active";
			case COL_NAME:
				return "Name";
			case COL_APPLIED:
				// The short headers fit the 25-pixel columns set in RulesGroupsTable.
				return "A";
			case COL_NOTAPPLIED:
				return "NA";
			default:
				return super.getColumnName(column);
		}
	}

	@Override
	public void setValueAt(Object aValue, int rowIndex, int columnIndex)
	{
		// The cast requires that every stored action is an ActionDescAdapter.
		ActionDescAdapter item = (ActionDescAdapter) this.groups.getActions().getAt(rowIndex);
		switch (columnIndex)
		{
			case COL_ACTIVE:
				boolean active = (Boolean) aValue;
				item.setActive(active);
				// Only the edited row is repainted.
				fireTableRowsUpdated(rowIndex, rowIndex);
				break;
		}
		super.setValueAt(aValue, rowIndex, columnIndex);
	}

	@Override
	public boolean isCellEditable(int rowIndex, int columnIndex)
	{
		return columnIndex == COL_ACTIVE;
	}

	@Override
	public Class<?> getColumnClass(int columnIndex)
	{
		switch (columnIndex)
		{
			case COL_ACTIVE:
				return Boolean.class;
			default:
				return String.class;
		}
	}

	public IActionDesc getItem(int row)
	{
		return this.groups.getActions().getAt(row);
	}

	public void addItem(IActionDesc action)
	{
		IActionDescCollection actions = this.groups.getActions();
		actions.add(action);
		// Signals a full data change because adding a row changes the row count.
		fireTableDataChanged();
	}

	public IActionDesc getRulesGroupCollection()
	{
		return this.groups;
	}

	public void setRulesGroupCollection(IActionDesc collection)
	{
		// No table event is fired here, so the view updates only on a later event or repaint.
		this.groups = collection;
	}

	public void setItem(int row, IActionDesc desc)
	{
		IActionDescCollection actions = this.groups.getActions();
		// Replaces the action in place, so the row count stays the same and only that row is
		// redrawn.
		actions.setAt(row, desc);
		fireTableRowsUpdated(row, row);
	}

	public void removeItem(int index)
	{
		IActionDescCollection actions = this.groups.getActions();
		actions.removeAt(index);
		// Later rows shift up by one, so the whole table is signalled as changed.
		fireTableDataChanged();
	}

	public void addItem(int index, IActionDesc item)
	{
		IActionDescCollection actions = this.groups.getActions();
		// Inserts at the given index, and later rows shift down by one.
		actions.add(index, item);
		fireTableDataChanged();
	}
}
