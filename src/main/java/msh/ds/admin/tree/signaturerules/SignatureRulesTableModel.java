package msh.ds.admin.tree.signaturerules;

import javax.swing.table.AbstractTableModel;

import msh.app.lib.action.desc.ActionDescAdapter;
import msh.app.lib.action.iface.IActionDesc;
import msh.app.lib.action.iface.IActionDescCollection;
import msh.lib.base.iface.IServicesContainer;

/**
 * Table model for signature rules.
 */
public class SignatureRulesTableModel extends AbstractTableModel {

	/** Constants.*/
	public static final int COL_ACTIVE = 0;
	/**
	 * Column indexes used by the table, the renderer, getColumnName and setValueAt.
	 */
	public static final int COL_NAME = 1;

	private static final long serialVersionUID = 8160844233155739205L;
	/**
	 * Current rules groups collection.
	 */
	private IActionDesc groups = new ActionDescAdapter() {
		
		private static final long serialVersionUID = 2192436511494240621L;

		@Override
		public String getDisplayValue(IServicesContainer data) {
			return null;
		}
		
		@Override
		public String getDisplayName() {
			return null;
		}
		
		@Override
		public String getActionName() {
			return null;
		}
	};
	

    /**
     * Get the number of columns.
     */
	@Override
	public int getColumnCount() {
		return 2;
	}

	/**
	 * Get the number of rows hold in the table.
	 */
	@Override
	public int getRowCount() {
		// The row count is read from the group's actions on every call.
		return this.groups.getActions().size();
	}
	
	/**
	 * Get the value of the cell.
	 * @param row - row number.
	 * @param col - column number.
	 * @return Object - cell value.
	 */
	@Override
	public Object getValueAt(final int row, final int col) {
		IActionDescCollection actions = this.groups.getActions();
		IActionDesc item = actions.getAt(row);
		switch (col) {
			case SignatureRulesTableModel.COL_ACTIVE: {
				// Autoboxed to Boolean, matching getColumnClass, which lets JTable use its
				// checkbox editor.
				return item.isActive();
			}
			case SignatureRulesTableModel.COL_NAME: {
				return item.getActionName();
			}
		}	
		// Columns other than the two give null.
		return null;
	}
	
	/**
	 * Get the name of the column.
	 */
	@Override
    public String getColumnName(int column) {
		String result = "";
		switch (column) {
		
    	case SignatureRulesTableModel.COL_ACTIVE:
			result = "Active";
			break;
			
		case SignatureRulesTableModel.COL_NAME:
			result = "Name";
			break;
			
		default:
			// Columns beyond the two fall back to letter names such as "C".
			result = super.getColumnName(column);
			break;
    	}
		return(result);
    }
	
	/**
	 * Set value for the item.
	 * @param aValue - value to set.
	 * @param rowIndex - row number
	 * @param columnIndex - column number.
	 */
	@Override
	public void setValueAt(final Object aValue, final int rowIndex, final int columnIndex ) {
		IActionDescCollection actions = this.groups.getActions();
		// Rows must be ActionDescAdapter instances to reach setActive; another IActionDesc type
		// throws ClassCastException.
		ActionDescAdapter item = (ActionDescAdapter)actions.getAt(rowIndex);
			switch (columnIndex) {
				case SignatureRulesTableModel.COL_ACTIVE: {
					// aValue must be a Boolean, as the checkbox editor supplies.
					boolean active = ((Boolean) aValue).booleanValue();
					item.setActive(active);
					super.fireTableRowsUpdated(rowIndex, rowIndex);
					break;
				}
			}
		super.setValueAt(aValue, rowIndex, columnIndex);
	}

	/**
	 * Check if the cell is editable.
	 * @param rowIndex - row number.
	 * @param columnIndex - column number.
	 */	
	@Override
	public boolean isCellEditable(final int rowIndex, final int columnIndex) {
		// Only the active flag is editable in place; other changes go through setItem.
		if (columnIndex == SignatureRulesTableModel.COL_ACTIVE) {
			return true;
		}
		return false;
	}

	/**
	 * Get column class.
	 * @param columnIndex - column number.
	 */
	@Override
	public Class<?> getColumnClass(final int columnIndex) {
		if (columnIndex == SignatureRulesTableModel.COL_ACTIVE) {
			return Boolean.class;
        }
		// Every other column, including unknown ones, reports String.
		return String.class;
    }
	
	/**
	 * Get item by row.
	 * @param row
	 */
	public IActionDesc getItem(final int row) {		
		IActionDescCollection actions = this.groups.getActions();		
		return actions.getAt(row);
	}
	
	/**
	 * Add item to the model.
	 * @param action
	 */
	public void addItem(final IActionDesc action) {
		IActionDescCollection actions = this.groups.getActions();
		actions.add(action);
		super.fireTableDataChanged();
	}
	
	/**
	 * Get the whole list of rules.
	 * @return
	 */
	public IActionDesc getRulesGroupCollection() {		
		return groups;
	}
	
	/**
	 * Set new root element.
	 * @param collection - rules group collection.
	 */
	public void setRulesGroupCollection(final IActionDesc collection) {
		// Replacing the group fires no table event.
		groups = collection;
	}

	/**
	 * Set an item on the specified position.
	 * @param row - position to set item.
	 * @param desc - item to set.
	 */
	public void setItem(final int row, final IActionDesc desc) {
		IActionDescCollection actions = this.groups.getActions();
		actions.setAt(row, desc);
		// Only this row is reported, since the row count does not change.
		super.fireTableRowsUpdated(row, row);
	}
	
	/**
	 * Remove an item on the specified position.
	 * @param index - position to remove.
	 */
	public void removeItem(final int index) {
		this.groups.getActions().removeAt(index);
		// A full data change is fired because later rows shift up by one.
		super.fireTableDataChanged();
	}
	
	/**
	 * Add an item to the specified position.
	 * @param index - position to add item.
	 * @param item - item to add.
	 */
	public void addItem(final int index, final IActionDesc item) {
		this.groups.getActions().add(index, item);
		// A full data change is fired because later rows shift down by one.
		super.fireTableDataChanged();
	}
}
