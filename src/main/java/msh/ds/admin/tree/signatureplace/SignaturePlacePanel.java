/*
 * A Swing content panel that edits two lists of signature position strings, one for HTML and one
 * for plain text, each shown in a SignaturePlaceTable with Add, Edit, Remove and Restore buttons
 * and a matching right-click menu. The constructor builds the layout, wires the listeners and
 * loads both lists from the ISignatureSettings it receives, then marks the panel initialized and
 * NORMAL. Each successful action follows the same sequence: change the table, refresh button
 * enablement through updateControlsState, then call dirty. dirty sends a CmdDirty for the server
 * descriptor and writes both tables back into the settings through apply. Action handlers catch
 * exceptions and show them through the context's IUIMessageHandler instead of letting them escape
 * the event thread.
 */
package msh.ds.admin.tree.signatureplace;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.LayoutStyle;
import javax.swing.border.MatteBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import msh.app.lib.iface.ISignatureSettings;
import msh.app.lib.ui.commands.CmdDirty;
import msh.app.lib.ui.dlg.DlgSingleLineTextInput;
import msh.ds.admin.context.Context;
import msh.ds.lib.settings.SignatureSettings;
import msh.lib.base.dispatcher.CommandsDispatcher;
import msh.lib.base.iface.IServerDesc;
import msh.lib.base.iface.IUIEnvContext;
import msh.lib.base.iface.IUIMessageHandler;
import msh.lib.ui.ContentPanelState;
import msh.lib.ui.dlg.DialogResult;
import msh.lib.ui.panel.AbstractContentPanel;

public class SignaturePlacePanel extends AbstractContentPanel {
	private static final long serialVersionUID = 4804509557296854146L;

	/**
	 * Created here rather than in the constructor like the other buttons; its listener and grid
	 * placement are still added in the constructor.
	 */
	private final JButton wndButtonHtmlRestore = new JButton("Restore");
	private SignaturePlaceTable wndTableHtml;
	private SignaturePlaceTable wndTablePlain;

	private JButton wndButtonHtmlAdd;
	private JButton wndButtonHtmlEdit;
	private JButton wndButtonHtmlRemove;

	/**
	 * Read once in the constructor to fill both tables, and overwritten by apply after every
	 * change.
	 */
	private ISignatureSettings settings = null;
	/**
	 * Used only to tag the CmdDirty command sent by dirty.
	 */
	private IServerDesc serverDesc = null;

	/**
	 * Stays false until the constructor has loaded both tables, so dirty does nothing before
	 * construction is complete.
	 */
	private boolean initialized = false;
	private JButton wndButtonPlainAdd;
	private JButton wndButtonPlainEdit;
	private JButton wndButtonPlainRemove;
	private JButton wndButtonPlainRestore;

	public SignaturePlacePanel(final IServerDesc serverDesc, final ISignatureSettings settings) {
		this.serverDesc = serverDesc;
		this.settings = settings;

		setBackground(Color.WHITE);

		// Each section header is a left-aligned label over a one-pixel light gray bottom border
		// that serves as a separator line.
		JPanel htmlHeaderPanel = new JPanel();
		FlowLayout flowLayout = (FlowLayout) htmlHeaderPanel.getLayout();
		flowLayout.setAlignment(FlowLayout.LEFT);
		flowLayout.setVgap(2);
		htmlHeaderPanel.setBorder(new MatteBorder(0, 0, 1, 0, Color.LIGHT_GRAY));

		JLabel lblHtmlPositioning = new JLabel("Html Positioning");
		lblHtmlPositioning.setForeground(Color.DARK_GRAY);
		lblHtmlPositioning.setFont(new Font("Dialog", Font.BOLD, 12));
		htmlHeaderPanel.add(lblHtmlPositioning);

		JPanel htmlPanel = new JPanel();
		htmlPanel.setOpaque(false);

		JPanel plainPanel = new JPanel();
		plainPanel.setOpaque(false);

		JPanel plainHeaderPanel = new JPanel();
		FlowLayout flowLayout_1 = (FlowLayout) plainHeaderPanel.getLayout();
		flowLayout_1.setAlignment(FlowLayout.LEFT);
		flowLayout_1.setVgap(2);
		plainHeaderPanel.setBorder(new MatteBorder(0, 0, 1, 0, Color.LIGHT_GRAY));

		JLabel lblTextPositioning = new JLabel("Text Positioning");
		lblTextPositioning.setForeground(Color.DARK_GRAY);
		lblTextPositioning.setFont(new Font("Dialog", Font.BOLD, 12));
		plainHeaderPanel.add(lblTextPositioning);
		// Horizontally, all four section panels share one column between container gaps; a minimum
		// width of 1 and a maximum of Short.MAX_VALUE let them stretch to the panel width.
		GroupLayout groupLayout = new GroupLayout(this);
		groupLayout.setHorizontalGroup(
				groupLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
						.addGroup(
								groupLayout
										.createSequentialGroup()
										.addContainerGap()
										.addGroup(
												groupLayout
														.createParallelGroup(GroupLayout.Alignment.TRAILING)
														.addComponent(plainPanel, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 1, Short.MAX_VALUE)
														.addComponent(htmlPanel, GroupLayout.DEFAULT_SIZE, 1, Short.MAX_VALUE)
														.addComponent(htmlHeaderPanel, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 1, Short.MAX_VALUE)
														.addComponent(plainHeaderPanel, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 1, Short.MAX_VALUE))
										.addContainerGap()));
		// Vertically, the order is HTML header, HTML list, plain header, plain list. Headers are
		// fixed at 21 pixels and lists at 150, with an 18 pixel gap between the sections. The
		// final container gap (minimum 1, maximum Short.MAX_VALUE) absorbs extra height, so the
		// sections stay at the top.
		groupLayout.setVerticalGroup(groupLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(
				groupLayout
						.createSequentialGroup()
						.addContainerGap()
						.addComponent(htmlHeaderPanel, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
						.addComponent(htmlPanel, GroupLayout.PREFERRED_SIZE, 150, GroupLayout.PREFERRED_SIZE)
						.addGap(18)
						.addComponent(plainHeaderPanel, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
						.addComponent(plainPanel, GroupLayout.PREFERRED_SIZE, 150, GroupLayout.PREFERRED_SIZE)
						.addContainerGap(1, Short.MAX_VALUE)));

		// Row 0 holds the buttons in columns 0, 1, 2 and 4. Column 3 is empty but has weight 1.0,
		// so it takes all spare width and pushes Restore to the right edge. Row 1 has weight 1.0,
		// so the list grows to fill the height.
		GridBagLayout gbl_plainPanel = new GridBagLayout();
		gbl_plainPanel.columnWidths = new int[] { 0, 0, 0, 0, 0, 0 };
		gbl_plainPanel.rowHeights = new int[] { 0, 0, 0 };
		gbl_plainPanel.columnWeights = new double[] { 0.0, 0.0, 0.0, 1.0, 0.0, Double.MIN_VALUE };
		gbl_plainPanel.rowWeights = new double[] { 0.0, 1.0, Double.MIN_VALUE };
		plainPanel.setLayout(gbl_plainPanel);

		wndButtonPlainAdd = new JButton("Add...");
		GridBagConstraints gbc_wndButtonPlainAdd = new GridBagConstraints();
		gbc_wndButtonPlainAdd.insets = new Insets(0, 0, 5, 5);
		gbc_wndButtonPlainAdd.gridx = 0;
		gbc_wndButtonPlainAdd.gridy = 0;
		plainPanel.add(wndButtonPlainAdd, gbc_wndButtonPlainAdd);

		wndButtonPlainEdit = new JButton("Edit...");
		GridBagConstraints gbc_wndButtonPlainEdit = new GridBagConstraints();
		gbc_wndButtonPlainEdit.insets = new Insets(0, 0, 5, 5);
		gbc_wndButtonPlainEdit.gridx = 1;
		gbc_wndButtonPlainEdit.gridy = 0;
		plainPanel.add(wndButtonPlainEdit, gbc_wndButtonPlainEdit);

		wndButtonPlainRemove = new JButton("Remove");
		GridBagConstraints gbc_wndButtonPlainRemove = new GridBagConstraints();
		gbc_wndButtonPlainRemove.insets = new Insets(0, 0, 5, 5);
		gbc_wndButtonPlainRemove.gridx = 2;
		gbc_wndButtonPlainRemove.gridy = 0;
		plainPanel.add(wndButtonPlainRemove, gbc_wndButtonPlainRemove);

		wndButtonPlainRestore = new JButton("Restore");
		wndButtonPlainRestore.addActionListener(new ButtonPlainRestoreAction());
		GridBagConstraints gbc_wndButtonPlainRestore = new GridBagConstraints();
		gbc_wndButtonPlainRestore.insets = new Insets(0, 0, 5, 0);
		gbc_wndButtonPlainRestore.gridx = 4;
		gbc_wndButtonPlainRestore.gridy = 0;
		plainPanel.add(wndButtonPlainRestore, gbc_wndButtonPlainRestore);

		JScrollPane plainScrollPane = new JScrollPane();
		GridBagConstraints gbc_plainScrollPane = new GridBagConstraints();
		// Spans all five button columns so the list is as wide as the button row.
		gbc_plainScrollPane.gridwidth = 5;
		gbc_plainScrollPane.fill = GridBagConstraints.BOTH;
		gbc_plainScrollPane.insets = new Insets(0, 0, 0, 5);
		gbc_plainScrollPane.gridx = 0;
		gbc_plainScrollPane.gridy = 1;
		plainPanel.add(plainScrollPane, gbc_plainScrollPane);

		// Uses a monospaced font so that entries line up character by character.
		wndTablePlain = new SignaturePlaceTable();
		wndTablePlain.addMouseListener(new MousePlainTableAction());
		wndTablePlain.setFont(new Font("Courier New", Font.PLAIN, 12));
		// Keeps Edit and Remove in step with the selection, including changes made by the mouse
		// handler.
		wndTablePlain.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
			@Override
			public void valueChanged(final ListSelectionEvent e) {
				try {
					updateControlsState();
				} catch (final Exception ex) {
					Context.getInstance().get(IUIMessageHandler.class).showException(ex);
				}
			}
		});
		plainScrollPane.setViewportView(wndTablePlain);
		wndButtonPlainRemove.addActionListener(new ButtonPlainRemoveAction());
		wndButtonPlainEdit.addActionListener(new ButtonPlainEditAction());
		wndButtonPlainAdd.addActionListener(new ButtonPlainAddAction());

		// Same grid as the plain panel: buttons in row 0, a stretching column 3, and the list in
		// row 1.
		GridBagLayout gbl_htmlPanel = new GridBagLayout();
		gbl_htmlPanel.columnWidths = new int[] { 0, 0, 0, 0, 0, 0 };
		gbl_htmlPanel.rowHeights = new int[] { 0, 0, 0 };
		gbl_htmlPanel.columnWeights = new double[] { 0.0, 0.0, 0.0, 1.0, 0.0, Double.MIN_VALUE };
		gbl_htmlPanel.rowWeights = new double[] { 0.0, 1.0, Double.MIN_VALUE };
		htmlPanel.setLayout(gbl_htmlPanel);

		wndButtonHtmlAdd = new JButton("Add...");
		GridBagConstraints gbc_wndButtonHtmlAdd = new GridBagConstraints();
		gbc_wndButtonHtmlAdd.insets = new Insets(0, 0, 5, 5);
		gbc_wndButtonHtmlAdd.gridx = 0;
		gbc_wndButtonHtmlAdd.gridy = 0;
		htmlPanel.add(wndButtonHtmlAdd, gbc_wndButtonHtmlAdd);

		wndButtonHtmlEdit = new JButton("Edit...");
		GridBagConstraints gbc_wndButtonHtmlEdit = new GridBagConstraints();
		gbc_wndButtonHtmlEdit.insets = new Insets(0, 0, 5, 5);
		gbc_wndButtonHtmlEdit.gridx = 1;
		gbc_wndButtonHtmlEdit.gridy = 0;
		htmlPanel.add(wndButtonHtmlEdit, gbc_wndButtonHtmlEdit);

		wndButtonHtmlRemove = new JButton("Remove");
		GridBagConstraints gbc_wndButtonHtmlRemove = new GridBagConstraints();
		gbc_wndButtonHtmlRemove.insets = new Insets(0, 0, 5, 5);
		gbc_wndButtonHtmlRemove.gridx = 2;
		gbc_wndButtonHtmlRemove.gridy = 0;
		htmlPanel.add(wndButtonHtmlRemove, gbc_wndButtonHtmlRemove);
		GridBagConstraints gbc_wndButtonHtmlRestore = new GridBagConstraints();
		gbc_wndButtonHtmlRestore.insets = new Insets(0, 0, 5, 0);
		gbc_wndButtonHtmlRestore.gridx = 4;
		gbc_wndButtonHtmlRestore.gridy = 0;
		// This button already exists from the field initializer, so only its listener and
		// placement are added here.
		wndButtonHtmlRestore.addActionListener(new ButtonHtmlRestoreAction());

		htmlPanel.add(wndButtonHtmlRestore, gbc_wndButtonHtmlRestore);

		JScrollPane htmlScrollPane = new JScrollPane();
		GridBagConstraints gbc_htmlScrollPane = new GridBagConstraints();
		gbc_htmlScrollPane.fill = GridBagConstraints.BOTH;
		gbc_htmlScrollPane.gridwidth = 5;
		gbc_htmlScrollPane.insets = new Insets(0, 0, 0, 5);
		gbc_htmlScrollPane.gridx = 0;
		gbc_htmlScrollPane.gridy = 1;
		htmlPanel.add(htmlScrollPane, gbc_htmlScrollPane);

		wndTableHtml = new SignaturePlaceTable();
		wndTableHtml.addMouseListener(new MouseTableHtmlAction());
		wndTableHtml.setFont(new Font("Courier New", Font.PLAIN, 12));
		wndTableHtml.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
			@Override
			public void valueChanged(final ListSelectionEvent e) {
				try {
					updateControlsState();
				} catch (final Exception ex) {
					Context.getInstance().get(IUIMessageHandler.class).showException(ex);
				}
			}
		});
		htmlScrollPane.setViewportView(wndTableHtml);
		wndButtonHtmlRemove.addActionListener(new ButtonHtmlRemoveAction());
		wndButtonHtmlEdit.addActionListener(new ButtonHtmlEditAction());
		wndButtonHtmlAdd.addActionListener(new ButtonHtmlAddAction());
		// Installs the vertical section stack built above on this panel itself.
		setLayout(groupLayout);

		// Loads the stored entries before initialized is set, so filling the tables is never
		// reported as a change.
		wndTableHtml.setItems(settings.getHtmlItems());
		wndTablePlain.setItems(settings.getPlainItems());

		// Only after both flags are set can dirty act. The final updateControlsState call disables
		// Edit and Remove unless exactly one row is already selected.
		this.initialized = true;
		setState(ContentPanelState.NORMAL);
		updateControlsState();
	}

	@Override
	public String getTitle() {
		return "Signature Position";
	}

	/**
	 * Edit and Remove need exactly one selected row in their own table. For example, zero or two
	 * selected rows disable them. Add and Restore are not touched here and stay enabled.
	 */
	private void updateControlsState() {
		final boolean htmlselected = wndTableHtml.getSelectedRowCount() == 1;
		final boolean plainselected = wndTablePlain.getSelectedRowCount() == 1;
		wndButtonHtmlEdit.setEnabled(htmlselected);
		wndButtonHtmlRemove.setEnabled(htmlselected);

		wndButtonPlainEdit.setEnabled(plainselected);
		wndButtonPlainRemove.setEnabled(plainselected);
	}

	/**
	 * Copies the current rows of both tables into the settings. Because dirty calls this after
	 * every change, the settings follow the tables immediately.
	 */
	@Override
	public void apply() throws Exception {
		settings.setHtmlItems(wndTableHtml.getItems());
		settings.setPlainItems(wndTablePlain.getItems());
	}

	/**
	 * The first guard skips calls made before construction ends; the second skips any panel state
	 * other than NORMAL. When both pass, the dirty command is sent first and the settings are
	 * updated after it.
	 */
	protected void dirty() throws Exception {
		if (!initialized) {
			return;
		}

		if (getState() != ContentPanelState.NORMAL) {
			return;
		}
		// Announces through the shared dispatcher that the settings for this server descriptor
		// have unsaved changes.
		CommandsDispatcher.getInstance().sendCommand(new CmdDirty(serverDesc));
		apply();
	}

	/**
	 * Opens a single-line input dialog. On OK, it appends the entered HTML to the HTML table. Any
	 * other dialog result leaves the table and settings unchanged.
	 */
	private final class ButtonHtmlAddAction implements ActionListener {
		@Override
		public void actionPerformed(final ActionEvent ev) {
			try {
				final IUIEnvContext env = Context.getInstance().get(IUIEnvContext.class);
				final DlgSingleLineTextInput dlg = new DlgSingleLineTextInput(env.getMainFrame(), Context.getInstance());

				dlg.setTitle("Signature Position");
				dlg.setDlgDescription("");
				// The label's mnemonic key is 'h'.
				dlg.setDlgInputLabel("Html code:", 'h');

				if (dlg.showDialog() != DialogResult.OK) {
					return;
				}

				// Append first, then refresh the buttons, then mark dirty so that apply sees the
				// new row.
				wndTableHtml.add(dlg.getDlgInput());
				updateControlsState();
				dirty();
			} catch (final Exception ex) {
				Context.getInstance().get(IUIMessageHandler.class).showException(ex);
			}
		}
	}

	/**
	 * Asks for confirmation and then deletes the selected HTML row. It is reached from the Remove
	 * button and the popup item, and both are enabled only while a row is selected.
	 */
	private final class ButtonHtmlRemoveAction implements ActionListener {
		@Override
		public void actionPerformed(final ActionEvent ev) {
			try {
				final IUIEnvContext env = Context.getInstance().get(IUIEnvContext.class);
				// Reads the row before the modal confirmation opens, so the row that was selected
				// at the click is the one removed.
				final int selectedRow = wndTableHtml.getSelectedRow();
				int option = JOptionPane.showConfirmDialog(env.getMainFrame(),
						"Are you sure you want to remove selected item?", env.getAppName(), JOptionPane.YES_NO_OPTION);

				// No, or closing the dialog, leaves the table and settings unchanged.
				if (JOptionPane.YES_OPTION != option) {
					return;
				}

				wndTableHtml.removeAt(selectedRow);
				updateControlsState();
				dirty();
			} catch (final Exception ex) {
				Context.getInstance().get(IUIMessageHandler.class).showException(ex);
			}
		}
	}

	/**
	 * Pre-fills the dialog with the selected entry and, on OK, writes the new text back into
	 * column 0 of the same row. It is used by the Edit button, the popup item and a double click.
	 */
	private final class ButtonHtmlEditAction implements ActionListener {
		@Override
		public void actionPerformed(final ActionEvent ev) {
			try {
				final IUIEnvContext env = Context.getInstance().get(IUIEnvContext.class);
				final int selectedRow = wndTableHtml.getSelectedRow();
				// Nothing to edit after a double click on empty space that cleared the selection.
				if (selectedRow < 0) {
					return;
				}
				// The current text of the row, shown in the dialog so the user edits it rather
				// than retyping it.
				String value = wndTableHtml.get(selectedRow);
				final DlgSingleLineTextInput dlg = new DlgSingleLineTextInput(env.getMainFrame(), Context.getInstance());

				dlg.setDlgInput(value);

				dlg.setTitle("Signature Position");
				dlg.setDlgDescription("");
				dlg.setDlgInputLabel("Html code:", 'h');

				if (dlg.showDialog() != DialogResult.OK) {
					return;
				}
				// Writes into column 0, the only column this code edits, at the row captured
				// before the dialog opened.
				SignaturePlacePanel.this.wndTableHtml.setValueAt(dlg.getDlgInput(), selectedRow, 0);

				updateControlsState();
				dirty();
			} catch (final Exception ex) {
				Context.getInstance().get(IUIMessageHandler.class).showException(ex);
			}
		}
	}

	/**
	 * Handles mouse input on the HTML table. A double click opens the editor. A popup trigger
	 * first moves the selection to the row under the pointer and then shows the context menu for
	 * that row.
	 */
	private final class MouseTableHtmlAction extends MouseAdapter {
		@Override
		public void mouseClicked(final MouseEvent ev) {
			try {
				// Each click's release has already run mouseReleased, so by now the row under the
				// pointer is selected, or the selection is cleared if the pointer was not on a
				// row.
				if (ev.getClickCount() == 2) {
					// Passes a null event because the edit action never reads its argument.
					new ButtonHtmlEditAction().actionPerformed(null);
				}
			} catch (final Exception ex) {
				Context.getInstance().get(IUIMessageHandler.class).showException(ex);
			}
		}

		// Where the popup trigger comes with the press (Linux, macOS), the press does the same.
		@Override
		public void mousePressed(final MouseEvent ev) {
			// Reuses the release logic, so the selection is updated and the menu is shown on
			// whichever event carries the trigger.
			if (ev.isPopupTrigger()) {
				mouseReleased(ev);
			}
		}

		@Override
		public void mouseReleased(final MouseEvent ev) {
			try {
				// The listener is registered only on the two tables, so the source is always a
				// JTable.
				final JTable table = (JTable) ev.getSource();
				// rowAtPoint gives -1 when the pointer is not on a row; for example, clicking
				// below the last row of a three-row table clears the selection.
				final int row = table.rowAtPoint(ev.getPoint());
				if ((row >= 0) && (row < table.getRowCount())) {
					table.setRowSelectionInterval(row, row);
				} else {
					table.clearSelection();
				}

				// The popup is opened after the selection has been updated above.
				if (ev.isPopupTrigger()) {
					// When the row is -1, the menu comes up with Edit and Remove disabled.
					final JPopupMenu popup = createHtmlContextMenu(row);
					popup.show(table, ev.getX(), ev.getY());
				}
			} catch (final Exception ex) {
				Context.getInstance().get(IUIMessageHandler.class).showException(ex);
			}
		}
	}

	/**
	 * Builds a new popup with new action instances on each call. Add and Restore are always
	 * enabled; Edit and Remove are enabled only when the click landed on a row.
	 */
	private JPopupMenu createPlainContextMenu(final int row) {
		// -1 is the value rowAtPoint returns for a point outside every row.
		final boolean selected = row != -1;
		final JPopupMenu popup = new JPopupMenu();

		JMenuItem mi = new JMenuItem("Add...");
		mi.addActionListener(new ButtonPlainAddAction());
		popup.add(mi);

		mi = new JMenuItem("Edit...");
		mi.addActionListener(new ButtonPlainEditAction());
		mi.setEnabled(selected);
		popup.add(mi);

		mi = new JMenuItem("Remove");
		mi.addActionListener(new ButtonPlainRemoveAction());
		mi.setEnabled(selected);
		popup.add(mi);

		popup.addSeparator();

		mi = new JMenuItem("Restore");
		mi.addActionListener(new ButtonPlainRestoreAction());
		popup.add(mi);
		return popup;
	}

	/**
	 * HTML version of the plain-text menu, with the same enablement rule driven by the clicked
	 * row.
	 */
	private JPopupMenu createHtmlContextMenu(final int row) {
		final boolean selected = row != -1;
		final JPopupMenu popup = new JPopupMenu();

		JMenuItem mi = new JMenuItem("Add...");
		mi.addActionListener(new ButtonHtmlAddAction());
		popup.add(mi);

		mi = new JMenuItem("Edit...");
		mi.addActionListener(new ButtonHtmlEditAction());
		mi.setEnabled(selected);
		popup.add(mi);

		mi = new JMenuItem("Remove");
		mi.addActionListener(new ButtonHtmlRemoveAction());
		mi.setEnabled(selected);
		popup.add(mi);

		popup.addSeparator();

		mi = new JMenuItem("Restore");
		mi.addActionListener(new ButtonHtmlRestoreAction());
		popup.add(mi);
		return popup;
	}

	/**
	 * Plain-text version of the add flow. It uses the label "Text:" with mnemonic 't' and appends
	 * the entered text to the plain table on OK.
	 */
	private final class ButtonPlainAddAction implements ActionListener {
		@Override
		public void actionPerformed(final ActionEvent ev) {
			try {
				final IUIEnvContext env = Context.getInstance().get(IUIEnvContext.class);
				final DlgSingleLineTextInput dlg = new DlgSingleLineTextInput(env.getMainFrame(), Context.getInstance());

				dlg.setTitle("Signature Position");
				dlg.setDlgDescription("");
				dlg.setDlgInputLabel("Text:", 't');

				if (dlg.showDialog() != DialogResult.OK) {
					return;
				}

				wndTablePlain.add(dlg.getDlgInput());
				updateControlsState();
				dirty();
			} catch (final Exception ex) {
				Context.getInstance().get(IUIMessageHandler.class).showException(ex);
			}
		}
	}

	/**
	 * Plain-text version of the edit flow. It edits column 0 of the selected plain row and is
	 * shared by the Edit button, the popup item and a double click.
	 */
	private final class ButtonPlainEditAction implements ActionListener {
		@Override
		public void actionPerformed(final ActionEvent ev) {
			try {
				final IUIEnvContext env = Context.getInstance().get(IUIEnvContext.class);
				final int selectedRow = wndTablePlain.getSelectedRow();
				// Nothing to edit after a double click on empty space that cleared the selection.
				if (selectedRow < 0) {
					return;
				}
				String value = wndTablePlain.get(selectedRow);
				final DlgSingleLineTextInput dlg = new DlgSingleLineTextInput(env.getMainFrame(), Context.getInstance());

				dlg.setDlgInput(value);

				dlg.setTitle("Signature Position");
				dlg.setDlgDescription("");
				dlg.setDlgInputLabel("Text:", 't');

				if (dlg.showDialog() != DialogResult.OK) {
					return;
				}
				SignaturePlacePanel.this.wndTablePlain.setValueAt(dlg.getDlgInput(), selectedRow, 0);

				updateControlsState();
				dirty();
			} catch (final Exception ex) {
				Context.getInstance().get(IUIMessageHandler.class).showException(ex);
			}
		}
	}

	/**
	 * Plain-text version of the remove flow. It confirms with a Yes/No dialog and deletes the row
	 * captured before the dialog opened.
	 */
	private final class ButtonPlainRemoveAction implements ActionListener {
		@Override
		public void actionPerformed(final ActionEvent ev) {
			try {
				final IUIEnvContext env = Context.getInstance().get(IUIEnvContext.class);
				final int selectedRow = wndTablePlain.getSelectedRow();
				int option = JOptionPane.showConfirmDialog(env.getMainFrame(),
						"Are you sure you want to remove selected item?", env.getAppName(), JOptionPane.YES_NO_OPTION);

				// Any other answer cancels the removal.
				if (JOptionPane.YES_OPTION != option) {
					return;
				}

				wndTablePlain.removeAt(selectedRow);
				updateControlsState();
				dirty();
			} catch (final Exception ex) {
				Context.getInstance().get(IUIMessageHandler.class).showException(ex);
			}
		}
	}

	/**
	 * Mouse handling for the plain table, with the same double-click, selection and popup behavior
	 * as the HTML table.
	 */
	private final class MousePlainTableAction extends MouseAdapter {
		@Override
		public void mouseClicked(final MouseEvent ev) {
			try {
				if (ev.getClickCount() == 2) {
					new ButtonPlainEditAction().actionPerformed(null);
				}
			} catch (final Exception ex) {
				Context.getInstance().get(IUIMessageHandler.class).showException(ex);
			}
		}

		// Where the popup trigger comes with the press (Linux, macOS), the press does the same.
		@Override
		public void mousePressed(final MouseEvent ev) {
			// Lets platforms that report the popup trigger on press get the same selection update
			// and menu.
			if (ev.isPopupTrigger()) {
				mouseReleased(ev);
			}
		}

		@Override
		public void mouseReleased(final MouseEvent ev) {
			try {
				// rowAtPoint yields -1 off any row. In that case the selection is cleared and the
				// popup opens with Edit and Remove disabled.
				final JTable table = (JTable) ev.getSource();
				final int row = table.rowAtPoint(ev.getPoint());
				if ((row >= 0) && (row < table.getRowCount())) {
					table.setRowSelectionInterval(row, row);
				} else {
					table.clearSelection();
				}

				if (ev.isPopupTrigger()) {
					final JPopupMenu popup = createPlainContextMenu(row);
					popup.show(table, ev.getX(), ev.getY());
				}
			} catch (final Exception ex) {
				Context.getInstance().get(IUIMessageHandler.class).showException(ex);
			}
		}
	}

	/**
	 * Replaces the whole plain list with SignatureSettings.createPlainDefaults(). Confirmation is
	 * asked only when the table has rows, so an empty table is reset without a prompt.
	 */
	private final class ButtonPlainRestoreAction implements ActionListener {
		@Override
		public void actionPerformed(final ActionEvent ev) {
			try {
				final IUIEnvContext env = Context.getInstance().get(IUIEnvContext.class);
				if (wndTablePlain.getRowCount() > 0) {
					int option = JOptionPane
							.showConfirmDialog(env.getMainFrame(),
									"Are you sure you want to restore default plain entries?",
									env.getAppName(),
									JOptionPane.YES_NO_OPTION);

					if (JOptionPane.YES_OPTION != option) {
						return;
					}
				}

				// setItems discards every current row, including unsaved edits, before dirty
				// copies the defaults into the settings.
				wndTablePlain.setItems(SignatureSettings.createPlainDefaults());

				updateControlsState();
				dirty();
			} catch (final Exception ex) {
				Context.getInstance().get(IUIMessageHandler.class).showException(ex);
			}
		}
	}

	/**
	 * HTML version of restore, which resets the list from SignatureSettings.createHtmlDefaults().
	 * It asks for confirmation only if the table has at least one row.
	 */
	private final class ButtonHtmlRestoreAction implements ActionListener {
		@Override
		public void actionPerformed(final ActionEvent ev) {
			try {
				final IUIEnvContext env = Context.getInstance().get(IUIEnvContext.class);
				// With zero rows there is nothing to lose, so the dialog is skipped.
				if (wndTableHtml.getRowCount() > 0) {
					int option = JOptionPane
							.showConfirmDialog(env.getMainFrame(),
									"Are you sure you want to restore default html entries?",
									env.getAppName(),
									JOptionPane.YES_NO_OPTION);

					if (JOptionPane.YES_OPTION != option) {
						return;
					}
				}

				// The defaults replace all rows. The update and dirty calls that follow refresh
				// the buttons and save the defaults into the settings.
				wndTableHtml.setItems(SignatureSettings.createHtmlDefaults());

				updateControlsState();
				dirty();
			} catch (final Exception ex) {
				Context.getInstance().get(IUIMessageHandler.class).showException(ex);
			}
		}
	}
}
