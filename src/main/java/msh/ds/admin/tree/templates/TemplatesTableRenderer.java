/*
 * Draws the name cell as a label with a template icon. Selected rows get the look-and-feel
 * selection background. The focus flag is ignored, and any other column gets a blank label.
 */
package msh.ds.admin.tree.templates;

import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;

public class TemplatesTableRenderer
	extends	DefaultTableCellRenderer
{
	private static final long serialVersionUID = 3365336490902990938L;

	@Override
	public Component getTableCellRendererComponent(
		JTable table,
		Object value,
		boolean isSelected,
		boolean hasFocus,
		int row,
		int column
	)
	{
		// A new label is built on each call instead of reusing this renderer, so none of the
		// default renderer's colors or borders apply.
		JLabel label = new JLabel();

		switch(column)
		{
			case TemplatesTableModel.COLUMN_NAME:
			{
				// The value is the String name that the model returns for COLUMN_NAME.
				String name = (String) value;
				label.setText(name);
				label.setIcon(
					new ImageIcon(
						TemplatesTableRenderer.class.getResource("/resources/template2.png")
					)
				);
				break;
			}
		}
		if(isSelected) {
			// A JLabel is not opaque by default, so without this call the background color would
			// not be painted.
			label.setOpaque(true);
			label.setBackground(
				UIManager.getColor("Table.selectionBackground")
			);
		}

		return label;
	}
}
