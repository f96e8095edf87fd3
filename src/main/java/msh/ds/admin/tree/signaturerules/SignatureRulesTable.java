/*
 * Configures a single-selection JTable over SignatureRulesTableModel. It has no grid, 20-pixel
 * rows, a fixed column order and header tooltips. The active column gets the custom renderer and a
 * fixed width. getTableModel exposes the model so callers can fill it, and the renderer casts the
 * table back to this class.
 */
package msh.ds.admin.tree.signaturerules;

import java.awt.Dimension;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;

import msh.ds.admin.tree.rulesgroups.RulesGroupsColumnHeaderToolTips;
import msh.lib.base.ac.iface.IAccessControlUser;

/**
 * Table with signature rules.
 */
public class SignatureRulesTable extends JTable {

	private static final long serialVersionUID = 8864789599807182873L;

	/**
	 * This is the model instance installed by setModel and returned by getTableModel.
	 */
	SignatureRulesTableModel tableModel = new SignatureRulesTableModel();

	/**
	 * Default constructor.
	 */
	public SignatureRulesTable() {

		setModel(this.tableModel);

		this.getTableHeader().addMouseMotionListener(new RulesGroupsColumnHeaderToolTips());
		this.setBorder(null);		
		this.setShowGrid(false);
		this.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		this.setIntercellSpacing(new Dimension(0, 0));
		this.setRowHeight(20);
		this.setFillsViewportHeight(true);
		this.setFocusable(true);

		// The renderer switches on the view column index against the model's COL_ACTIVE and
		// COL_NAME, so moving columns would pair cells with the wrong rendering.
		this.getTableHeader().setReorderingAllowed(false);

		SignatureRulesTableCellRenderer renderer = new SignatureRulesTableCellRenderer();
		// Set checkbox renderer:
		this.getColumnModel().getColumn(SignatureRulesTableModel.COL_ACTIVE).setCellRenderer(renderer);
		// Setting the minimum, maximum and preferred widths all to 50 pins the checkbox column
		// when the table is resized.
		this.getColumnModel().getColumn(SignatureRulesTableModel.COL_ACTIVE).setMinWidth(50);
		this.getColumnModel().getColumn(SignatureRulesTableModel.COL_ACTIVE).setMaxWidth(50);
		this.getColumnModel().getColumn(SignatureRulesTableModel.COL_ACTIVE).setPreferredWidth(50);
	}
	
	/**
	 * User access control.
	 * @return - IAccessControlUser.
	 */
	public IAccessControlUser getUAC() {
		// Always returns null.
		return null;
	}

	/**
	 * Get table model.
	 * @return - table model.
	 */
	public SignatureRulesTableModel getTableModel() {
		return this.tableModel;
	}
}
