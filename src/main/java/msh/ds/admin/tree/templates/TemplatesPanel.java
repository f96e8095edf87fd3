/*
 * Lists a server's templates with Add, Edit and Remove buttons, and previews the selected template
 * below the list. The table's model wraps the collection passed in, so every add, edit or remove
 * changes that collection directly. Every model event sends a dirty command for the server.
 * Selection changes and each finished edit call updateControlsState, which sets the button states
 * and refreshes the HTML and text previews. The Edit button and a double-click both open
 * DlgTemplate on the selected descriptor and store the result back into the same row.
 */
package msh.ds.admin.tree.templates;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextPane;
import javax.swing.border.MatteBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

import msh.app.lib.templates.TemplateDesc;
import msh.app.lib.templates.TemplatesDescCollection;
import msh.app.lib.ui.commands.CmdDirty;
import msh.ds.admin.context.Context;
import msh.lib.base.dispatcher.CommandsDispatcher;
import msh.lib.base.iface.IServerDesc;
import msh.lib.base.iface.IServicesContainer;
import msh.lib.base.iface.IUIEnvContext;
import msh.lib.base.iface.IUIMessageHandler;
import msh.lib.ui.SplitPaneHelper;
import msh.lib.ui.dlg.DialogResult;
import msh.lib.ui.panel.AbstractContentPanel;

public class TemplatesPanel
	extends	AbstractContentPanel
{
	private static final long serialVersionUID = -2193151003756031031L;
	/**
	 * Identifies the server in each dirty command.
	 */
	private IServerDesc serverDesc;
	/**
	 * Passed to every DlgTemplate for its HTML compose panel.
	 */
	private IServicesContainer data;
	private TemplatesTable wndTable;
	private JButton wndButtonAdd;
	private JButton wndButtonEdit;
	private JButton wndButtonRemove;
	private	JTextPane wndTextPaneHtml;
	private JTextPane wndTextPanePlain;
	private JSplitPane wndSplitPane;

	public TemplatesPanel(
			IServerDesc serverDesc,
			TemplatesDescCollection templates,
			IServicesContainer data
			)
	{
		this.serverDesc = serverDesc;
		this.data = data;
		wndSplitPane = new JSplitPane();
		wndSplitPane.setOrientation(JSplitPane.VERTICAL_SPLIT);
		wndSplitPane.setDividerSize(5);
		wndSplitPane.setBorder(null);
		wndSplitPane.setPreferredSize(new Dimension(10, 10));
		wndSplitPane.setMinimumSize(new Dimension(10, 10));
		// Splits the height evenly between the list and the preview.
		SplitPaneHelper.setDividerLocation(wndSplitPane, 0.5);

		JPanel panel_2 = new JPanel();
		panel_2.setBorder(null);
		wndSplitPane.setLeftComponent(panel_2);
		panel_2.setLayout(new BorderLayout(0, 0));

		JPanel panel = new JPanel();
		// The button bar and the preview header both use a fixed height of 35 pixels.
		panel.setPreferredSize(new Dimension(10, 35));
		FlowLayout flowLayout = (FlowLayout) panel.getLayout();
		flowLayout.setAlignment(FlowLayout.LEFT);
		panel_2.add(panel, BorderLayout.NORTH);

		JPanel panelButtons = new JPanel();
		panel.add(panelButtons);
		panelButtons.setLayout(new GridLayout(1, 0, 5, 0));
		wndButtonAdd = new JButton("Add...");
		wndButtonAdd.addActionListener(new ButtonAddActionListener());
		panelButtons.add(wndButtonAdd);
		wndButtonEdit = new JButton("Edit...");
		wndButtonEdit.addActionListener(new ButtonEditActionListener());
		panelButtons.add(wndButtonEdit);
		wndButtonRemove = new JButton("Remove");
		wndButtonRemove.addActionListener(new ButtonRemoveActionListener());
		panelButtons.add(wndButtonRemove);

		JScrollPane scrollPane = new JScrollPane();
		// A gray line on the top edge only separates the table from the button bar.
		scrollPane.setBorder(new MatteBorder(1, 0, 0, 0, Color.GRAY));
		panel_2.add(scrollPane, BorderLayout.CENTER);

		wndTable = new TemplatesTable();
		// Double-clicking a row edits it.
		wndTable.addMouseListener(new MouseAdapterExtension());
		scrollPane.setViewportView(wndTable);

		JPanel panel_1 = new JPanel();
		panel_1.setBorder(null);
		wndSplitPane.setRightComponent(panel_1);
		panel_1.setLayout(new BorderLayout(0, 0));

		JPanel panel_3 = new JPanel();
		panel_3.setPreferredSize(new Dimension(10, 35));
		panel_1.add(panel_3, BorderLayout.NORTH);

		JLabel label = new JLabel("Templates preview:");
		GroupLayout gl_panel_3 = new GroupLayout(panel_3);
		gl_panel_3.setHorizontalGroup(
			gl_panel_3.createParallelGroup(Alignment.LEADING)
				.addGroup(gl_panel_3.createSequentialGroup()
					.addContainerGap()
					.addComponent(label)
					.addContainerGap(1, Short.MAX_VALUE))
		);
		gl_panel_3.setVerticalGroup(
			gl_panel_3.createParallelGroup(Alignment.LEADING)
				.addGroup(Alignment.TRAILING, gl_panel_3.createSequentialGroup()
					.addContainerGap(1, Short.MAX_VALUE)
					.addComponent(label)
					.addContainerGap())
		);
		panel_3.setLayout(gl_panel_3);

		JTabbedPane tabbedPane = new JTabbedPane(JTabbedPane.BOTTOM);
		panel_1.add(tabbedPane, BorderLayout.CENTER);

		JPanel panel_4 = new JPanel();
		tabbedPane.addTab("Html", null, panel_4, null);
		panel_4.setLayout(new BorderLayout(0, 0));

		JScrollPane scrollPane_1 = new JScrollPane();
		panel_4.add(scrollPane_1, BorderLayout.CENTER);

		wndTextPaneHtml = new JTextPane();
		wndTextPaneHtml.setEditable(false);
		scrollPane_1.setViewportView(wndTextPaneHtml);

		JPanel panel_5 = new JPanel();
		tabbedPane.addTab("Text", null, panel_5, null);
		panel_5.setLayout(new BorderLayout(0, 0));

		JScrollPane scrollPane_2 = new JScrollPane();
		panel_5.add(scrollPane_2, BorderLayout.CENTER);

		wndTextPanePlain = new JTextPane();
		wndTextPanePlain.setFont(new Font("Courier New", Font.PLAIN, 11));
		wndTextPanePlain.setEditable(false);
		scrollPane_2.setViewportView(wndTextPanePlain);

		// selection listener
		wndTable.getSelectionModel().addListSelectionListener(
			new ListSelectionListener() {
				public void valueChanged(ListSelectionEvent e) {
					updateControlsState();
				}
			}
		);

		// model changes listener
		wndTable.getTableModel().addTableModelListener(new TableModelListenerImpl());

		// set model
		wndTable.getTableModel().setTemplatesDescCollection(templates);

		setLayout(new BorderLayout(0, 0));
		add(wndSplitPane);

		// update state
		updateControlsState();
	}

	public String getTitle()
	{
		return "Templates";
	}

	/**
	 * Edit and Remove are enabled only when exactly one row is selected. With no selection the
	 * previews are cleared; otherwise they show the selected descriptor's templates.
	 */
	private void updateControlsState()
	{
		int count = wndTable.getSelectedRowCount();
		boolean enableEdit = count == 1;
		wndButtonEdit.setEnabled(enableEdit);
		wndButtonRemove.setEnabled(enableEdit);

		int row = wndTable.getSelectedRow();
		if(row == -1) {
			wndTextPaneHtml.setText("");
			wndTextPanePlain.setText("");
		}
		else {
			TemplateDesc item = wndTable.getTableModel().getItemAt(row);
			// The content type is set before the text because changing it replaces the pane's
			// document, which would discard text set earlier. Using "text/html" makes the preview
			// render the markup instead of showing it raw.
			wndTextPaneHtml.setContentType("text/html");
			wndTextPaneHtml.setText(item.getHtmlTemplate());
			wndTextPanePlain.setContentType("text/plain");
			wndTextPanePlain.setText(item.getPlainTemplate());
		}
	}

	/**
	 * Any model event, whether an add, a remove or a row update, marks the server as changed.
	 * Exceptions from dispatching the command are discarded.
	 */
	private final class TableModelListenerImpl
		implements	TableModelListener
	{
		@Override
		public void tableChanged(TableModelEvent e)
		{
			try {
				CommandsDispatcher.getInstance().sendCommand(
					new CmdDirty(serverDesc)
				);
			}
			catch(Exception ex)	{}
		}
	}

	/**
	 * A double-click works like the Edit button; single clicks return at once.
	 */
	private final class MouseAdapterExtension
		extends	MouseAdapter
	{
		@Override
		public void mouseClicked(MouseEvent e)
		{
			try {
				if(e.getClickCount() != 2)
					return;

				// dialog to edit template
				IUIEnvContext env =
					Context.getInstance().get(IUIEnvContext.class);
				int row = wndTable.getSelectedRow();
				TemplateDesc desc = wndTable.getTableModel().getItemAt(row);
				DlgTemplate dlg = new DlgTemplate(
					env.getMainFrame(), Context.getInstance(), desc, data
				);
				// On Cancel, getTemplateDesc is never called, so the stored descriptor stays as it
				// was.
				if(dlg.showDialog() != DialogResult.OK)
					return;

				// get modified descriptor and set
				desc = dlg.getTemplateDesc();
				// The dialog returns the same object it was given, but setItemAt is still needed:
				// it fires the row update, which repaints the name and sends the dirty command.
				// The selection does not change, so the preview is refreshed explicitly.
				wndTable.getTableModel().setItemAt(row, desc);
				updateControlsState();
			}
			catch(Exception ex) {
				IUIMessageHandler handler =
						Context.getInstance().get(IUIMessageHandler.class);
				handler.showException(ex);
			}
		}
	}

	/**
	 * Opens the dialog with no descriptor, appends the result and selects it.
	 */
	private final class ButtonAddActionListener
		implements	ActionListener
	{
		@Override
		public void actionPerformed(ActionEvent ev)
		{
			try {
				// show dialog to create new description
				IUIEnvContext env =
						Context.getInstance().get(IUIEnvContext.class);
				DlgTemplate dlg = new DlgTemplate(
					env.getMainFrame(), Context.getInstance(), data
				);
				if(dlg.showDialog() != DialogResult.OK)
					return;

				// get descriptor and add to model
				TemplateDesc desc = dlg.getTemplateDesc();
				wndTable.getTableModel().addItem(desc);
				// Adding fires a full data change, after which the new row is not selected. With
				// toggle true and extend false, changeSelection selects it: with 3 items, the new
				// one is row 3.
				wndTable.changeSelection(wndTable.getRowCount() - 1, 0, true, false);
				updateControlsState();
			}
			catch(Exception ex) {
				IUIMessageHandler handler =
						Context.getInstance().get(IUIMessageHandler.class);
				handler.showException(ex);
			}
		}
	}

	/**
	 * The button is enabled only while one row is selected, so getSelectedRow gives that row.
	 */
	private final class ButtonEditActionListener
		implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			try {
				// edit template
				IUIEnvContext env =
					Context.getInstance().get(IUIEnvContext.class);
				int row = wndTable.getSelectedRow();
				TemplateDesc desc = wndTable.getTableModel().getItemAt(row);
				DlgTemplate dlg = new DlgTemplate(
					env.getMainFrame(), Context.getInstance(), desc, data
				);
				if(dlg.showDialog() != DialogResult.OK)
					return;

				// get modified descriptor and set
				desc = dlg.getTemplateDesc();
				wndTable.getTableModel().setItemAt(row, desc);
				updateControlsState();
			}
			catch(Exception ex) {
				IUIMessageHandler handler =
						Context.getInstance().get(IUIMessageHandler.class);
				handler.showException(ex);
			}
		}
	}

	private final class ButtonRemoveActionListener
		implements	ActionListener {
		public void actionPerformed(ActionEvent e) {
			try {
				IUIEnvContext env =
						Context.getInstance().get(IUIEnvContext.class);
				// The application name is used as the title of the confirmation box.
				int option = JOptionPane.showConfirmDialog(
					env.getMainFrame(),
					"Are you sure you want to remove selected template?",
					env.getAppName(),
					JOptionPane.YES_NO_OPTION
				);
				if(JOptionPane.YES_OPTION != option)
					return;

				int row = wndTable.getSelectedRow();
				// Removing fires a full data change, so the selection is restored below: the same
				// index if it still exists, else the new last row. For example, removing row 2 of
				// 3 leaves 2 rows, 2 >= 2, so row 1 is selected.
				wndTable.getTableModel().removeItemAt(row);
				int newSelectedRow =
					row >= wndTable.getRowCount() ?
						wndTable.getRowCount() - 1 : row;
				wndTable.changeSelection(newSelectedRow, 0, true, false);
				updateControlsState();
			}
			catch(Exception ex) {
				IUIMessageHandler handler =
						Context.getInstance().get(IUIMessageHandler.class);
				handler.showException(ex);
			}
		}
	}
}
