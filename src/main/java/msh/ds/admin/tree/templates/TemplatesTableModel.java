/*
 * Adapts a TemplatesDescCollection to a one-column table of names. It starts with an empty
 * collection until setTemplatesDescCollection swaps in another. Adding and removing fire a full
 * data change, and setItemAt fires an update for its row only. Reads and writes go straight to the
 * current collection.
 */
package msh.ds.admin.tree.templates;

import javax.swing.table.AbstractTableModel;

import msh.app.lib.templates.TemplateDesc;
import msh.app.lib.templates.TemplatesDescCollection;

public class TemplatesTableModel
	extends	AbstractTableModel
{
	public static final int COLUMN_NAME = 0;
	private static final long serialVersionUID = -1036390323487732158L;
	private TemplatesDescCollection collection;

	public TemplatesTableModel()
	{
		collection = new TemplatesDescCollection();
	}

	@Override
	public int getColumnCount()
	{
		return 1;
	}

	@Override
	public int getRowCount()
	{
		return collection.size();
	}

	@Override
	public Object getValueAt(int row, int col)
	{
		// The descriptor is fetched first; any column other than COLUMN_NAME then returns null.
		TemplateDesc template = collection.getAt(row);
		switch(col) {
			case COLUMN_NAME:
				return template.getName();
		}
		return null;
	}

    public String getColumnName(int column)
    {
        switch (column) {
        case COLUMN_NAME:
        	return "Name";
        }
        // Other indexes fall back to the default column names.
        return super.getColumnName(column);
    }

	public void addItem(TemplateDesc desc)
	{
		collection.add(desc);
		// A full data change also makes JTable clear its selection, so callers select a row again
		// afterwards.
		fireTableDataChanged();
	}

	public void removeItemAt(int index)
	{
		collection.removeAt(index);
		fireTableDataChanged();
	}

	public TemplateDesc getItemAt(int index)
	{
		return collection.getAt(index);
	}

	public void setItemAt(int index, TemplateDesc desc)
	{
		collection.setAt(index, desc);
		// Updating only the changed row keeps the current selection.
		fireTableRowsUpdated(index, index);
	}

	public TemplatesDescCollection getTemplatesDescCollection()
	{
		return collection;
	}

	public void setTemplatesDescCollection(TemplatesDescCollection templates)
	{
		// The reference is stored without firing an event, so the table is not told about the new
		// rows by this call.
		collection = templates;
	}
}
