package msh.ds.admin.tree.signaturerules;

import java.awt.Component;
import java.awt.FlowLayout;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;

import msh.app.lib.action.iface.IActionDesc;

/**
 * Table cell renderer.
 */
public class SignatureRulesTableCellRenderer extends DefaultTableCellRenderer {

	private static final long serialVersionUID = 1984422713360200909L;

	/**
	 * (non-Javadoc)
	 * @see javax.swing.table.DefaultTableCellRenderer#getTableCellRendererComponent(javax.swing.JTable, java.lang.Object, boolean, boolean, int, int)
	 */
	@Override
	public Component getTableCellRendererComponent(
			JTable t, Object value, boolean isSelected, boolean hasFocus, int row, int column) {

		// Create an empty component.
		JLabel label = new JLabel();
		// Get access to the table.
		SignatureRulesTable table = (SignatureRulesTable) t;
		// Get access to table model.
		SignatureRulesTableModel tableModel = (SignatureRulesTableModel) table.getModel();

		// Get the item.
		IActionDesc item = tableModel.getItem(row);
		
			// Build the component depending on the column.
        	switch (column) {
    		
    			// The active cell is a checkbox centred in a gapless panel rather than the label.
    			case SignatureRulesTableModel.COL_ACTIVE:
    				// Create checkbox.
    				JCheckBox box = new JCheckBox();    				
    				box.setSelected(item.isActive());
    				// Transparent so that the panel behind it decides the background.
    				box.setOpaque(false);
    				// Create component.
    				JPanel panel = new JPanel();    				
    				panel.setLayout(new FlowLayout(FlowLayout.CENTER, 0, 0));
    				panel.add(box);
    				panel.setOpaque(false);
    				
    				// Only selected rows paint the selection colour; otherwise panel and checkbox
    				// stay transparent.
    				if (isSelected == true) {
    					panel.setOpaque(true);
    					panel.setBackground(UIManager.getColor("Table.selectionBackground"));
    				}			
    				return panel;
    			
    			// The value is the model's action name for this row.
    			case SignatureRulesTableModel.COL_NAME:	
    				// Set the value.
    				label.setText((String)value);
    				break;
    		}
		
		// Reached by the name column and by any other column, which gets an empty label.
		if (isSelected == true) {
			label.setOpaque(true);
			label.setBackground(UIManager.getColor("Table.selectionBackground"));
		}
		return label;    	
	}
}
