/*
 * Provides a one-column table of template names. It creates and keeps its own TemplatesTableModel
 * and allows one selected row at a time. Names are drawn by TemplatesTableRenderer. getTableModel
 * returns the typed model, so callers need no cast.
 */
package msh.ds.admin.tree.templates;

import java.awt.Dimension;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;

public class TemplatesTable
	extends	JTable
{
	private static final long serialVersionUID = 4059732828994300213L;
	private TemplatesTableModel model;

    public TemplatesTable()
    {
    	super();
    	// The model stays the same for the table's lifetime; TemplatesPanel replaces only the
    	// collection inside it.
    	model = new TemplatesTableModel();
        setModel(model);
        setBorder(null);
        setShowGrid(false);
        // Single selection lets callers treat getSelectedRow as the one template to act on.
        setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        setIntercellSpacing(new Dimension(0,0));
        setRowHeight(20);
        setFillsViewportHeight(true);
        setFocusable(true);

        // no column reordering
        getTableHeader().setReorderingAllowed(false);

        // renderer
        TemplatesTableRenderer renderer = new TemplatesTableRenderer();
        // The name column's renderer adds the icon.
        getColumnModel().getColumn(TemplatesTableModel.COLUMN_NAME).setCellRenderer(renderer);
    }

	public TemplatesTableModel getTableModel()
	{
		return model;
	}
}
