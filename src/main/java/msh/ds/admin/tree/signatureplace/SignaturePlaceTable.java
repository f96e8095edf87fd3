package msh.ds.admin.tree.signatureplace;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.AbstractTableModel;

/**
 * Single-column table of text items.
 */
public class SignaturePlaceTable extends JTable {

	private static final long serialVersionUID = 9068251838289298490L;
    private SignaturePlaceTableModel model = new SignaturePlaceTableModel();

	/**
	 * Default constructor.
	 */
	public SignaturePlaceTable() {
		setModel(model);
		this.setBorder(null);		
		this.setShowGrid(false);
		this.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		this.setIntercellSpacing(new Dimension(0, 0));
		this.setRowHeight(20);
		this.setFillsViewportHeight(true);
		this.setFocusable(true);
		// With no header, the single column reads as a plain list.
		setTableHeader(null);
	}
	
	public void add(String input){
		model.add(input);
	}
	
	public String get(int row){
		// Column 0 is the only column; an index outside the list throws IndexOutOfBoundsException.
		return (String)model.getValueAt(row, 0);
	}
	
	public void removeAt(int index){
		model.removeAt(index);
	}
	
	public List<String> getItems(){
		return model.getItems();
	}
	
	public void setItems(List<String> items){
		model.setItems(items);
	}
	
	public void clear(){
		model.clear();
	}
	
	/**
	 * Table model
	 */
	public class SignaturePlaceTableModel extends AbstractTableModel{
		
		private static final long serialVersionUID = -4441270917596590730L;
	
		/** List of items.*/
		private List<String> list = new ArrayList<String>();

		@Override
		public int getColumnCount() {
			return 1;
		}

		@Override
		public int getRowCount() {
			return list.size();
		}

		/**
		 * Get the value of cell.
		 */
		@Override
		public Object getValueAt(int row, int col) {
			return list.get(row);
		}

		@Override
		public boolean isCellEditable(int rowIndex, int columnIndex) {
			// No cell is editable, so setValueAt is reached only from code.
			return false;
		}
		
		/**
		 * Add to collection.
		 * @param input
		 */
		public void add(String input){
			list.add(input);
			// A full data change makes JTable clear the current selection, even though only one
			// row was appended.
			super.fireTableDataChanged();
		}
		
		/**
		 * Set value for the cell.
		 */
		@Override
		public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
			list.set(rowIndex, (String) aValue);
			super.fireTableDataChanged();
		}
		
		/**
		 * Remove the item at the given index.
		 * @param index
		 */
		public void removeAt(int index){
			list.remove(index);
			super.fireTableDataChanged();
		}
		
		/**
		 * Get list of items.
		 * @return
		 */
		public List<String> getItems(){
			// Returns the backing list itself, not a copy; changes made through it fire no table
			// event.
			return list;
		}
		
		/**
		 * Set a new list.
		 * @param items - list of new items.
		 */
		public void setItems(List<String> items){
			// The given list becomes the backing list, so later add, removeAt and clear change the
			// caller's list too.
			this.list = items;
			super.fireTableDataChanged();
		}
		
		/**
		 * Clear the list.
		 */
		public void clear(){
			list.clear();
			super.fireTableDataChanged();
		}
	}
}
