/*
 * Edits one requirement collection for a rule wizard: a combo for all/any, a single-selection list
 * of the requirements' display values, and Add, Edit and Remove buttons. The page works on the
 * collection given to setReqCollection, or on its own empty one, and writes the combo's choice
 * into it only in getRequirementsCollection, which apply calls. Every change goes through addReq,
 * editReq or removeReq, which change the collection and then rebuild the list with updateList,
 * which in turn refreshes the buttons. Button, menu and mouse handlers catch any exception and
 * show it through the context's message handler.
 */
package msh.app.lib.ui.wizard;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import msh.app.lib.req.ReqDescCollection;
import msh.app.lib.req.iface.IReqDesc;
import msh.app.lib.req.iface.IReqDescCollection;
import msh.lib.base.iface.IContext;
import msh.lib.base.iface.IServicesContainer;
import msh.lib.base.iface.IUIEnvContext;
import msh.lib.base.iface.IUIMessageHandler;
import msh.lib.ui.dlg.DialogResult;

/**
 * A rule's conditions or exceptions: whether all or any must be met, and the list of
 * requirements. "Add" offers the requirements given through the add*MenuPosition calls; each
 * added or edited requirement asks its value in DlgReqValue.
 */
public class WizardPageReq extends AbstractWizardPage {

	private static final long serialVersionUID = 6170460717815437208L;
	private final IContext context;
	private final String where;
	/**
	 * Starts as an empty collection so the page works before setReqCollection is called. That call
	 * replaces this reference rather than copying into it.
	 */
	private IReqDescCollection reqs = new ReqDescCollection();
	/**
	 * False by default, so an empty list passes beforeApply unless setAtLeastOneReq turns the
	 * check on.
	 */
	private boolean atLeastOneReq;
	private String atLeastOneReqMessage;
	private final JLabel wndLabelAllAny = new JLabel("Apply when:");
	/**
	 * Index 0 means "match all" and index 1 means "match any". setReqCollection and
	 * getRequirementsCollection both depend on this order.
	 */
	final JComboBox<String> wndComboAllAny = new JComboBox<String>(new String[] { "all of the following are met",
			"any of the following is met" });
	/**
	 * Entry i always shows reqs.getAt(i)'s display value, so a list index is used directly as a
	 * collection index.
	 */
	final DefaultListModel<String> listModel = new DefaultListModel<String>();
	final JList<String> wndListReqs = new JList<String>(listModel);
	final JPopupMenu wndPopupMenuAdd = new JPopupMenu();
	private final JButton wndButtonEdit = new JButton("Edit...");
	private final JButton wndButtonRemove = new JButton("Remove");

	/**
	 * @param itemName what one requirement is called on the Add button, e.g. "condition"
	 * @param where the place whose display name titles the value dialog
	 */
	public WizardPageReq(IContext context, String pageName, String itemName, String where, IServicesContainer data) {
		// The description is empty here and is not set anywhere in this class.
		super(pageName, "");
		this.context = context;
		this.where = where;

		JPanel content = getContent();
		content.setLayout(new BorderLayout(6, 6));
		content.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

		JPanel panelAllAny = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 0));
		wndLabelAllAny.setLabelFor(wndComboAllAny);
		panelAllAny.add(wndLabelAllAny);
		panelAllAny.add(wndComboAllAny);
		content.add(panelAllAny, BorderLayout.NORTH);

		wndListReqs.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		wndListReqs.addListSelectionListener(new ListSelectionListener() {
			@Override
			public void valueChanged(ListSelectionEvent e) {
				// Keeps Edit and Remove in step with the current selection.
				updateControlsState();
			}
		});
		wndListReqs.addMouseListener(new ListDoubleClickAction());
		content.add(new JScrollPane(wndListReqs), BorderLayout.CENTER);

		JPanel panelButtons = new JPanel(new GridLayout(0, 1, 0, 5));
		JButton wndButtonAdd = new JButton("Add " + itemName);
		wndButtonAdd.setMnemonic('a');
		wndButtonAdd.addActionListener(new ButtonAddAction());
		panelButtons.add(wndButtonAdd);
		wndButtonEdit.setMnemonic('e');
		wndButtonEdit.addActionListener(new ButtonEditAction());
		panelButtons.add(wndButtonEdit);
		wndButtonRemove.setMnemonic('r');
		wndButtonRemove.addActionListener(new ButtonRemoveAction());
		panelButtons.add(wndButtonRemove);
		JPanel panelEast = new JPanel(new BorderLayout());
		panelEast.add(panelButtons, BorderLayout.NORTH);
		content.add(panelEast, BorderLayout.EAST);

		// Nothing is selected yet, so this disables both Edit and Remove.
		updateControlsState();
	}

	public void setLabelAllAny(String label, char mnemonic) {
		wndLabelAllAny.setText(label);
		wndLabelAllAny.setDisplayedMnemonic(mnemonic);
	}

	/** With value true, OK is refused with the message while the list is empty. */
	public void setAtLeastOneReq(boolean value, String message) {
		atLeastOneReq = value;
		atLeastOneReqMessage = message;
	}

	/** The page edits this collection itself. */
	public void setReqCollection(IReqDescCollection reqs) {
		this.reqs = reqs;
		// Loads the stored match mode into the combo. Nothing writes it back until
		// getRequirementsCollection runs.
		wndComboAllAny.setSelectedIndex(reqs.isMatchAll() ? 0 : 1);
		// -1 rebuilds the list with no selection.
		updateList(-1);
	}

	public IReqDescCollection getRequirementsCollection() {
		// The combo's choice reaches the collection only here. Until then the collection keeps the
		// flag it had when it was set.
		reqs.setMatchAll(wndComboAllAny.getSelectedIndex() == 0);
		return reqs;
	}

	/** The Add menu offers a copy of this requirement, under its "menu" name. */
	public void addReqDescMenuPosition(IReqDesc desc) {
		wndPopupMenuAdd.add(createMenuItem(desc));
	}

	/** A submenu of the collection's requirements. */
	public void addReqDescCollectionMenuPosition(String name, IReqDescCollection col) {
		JMenu menu = new JMenu(name);
		// Each requirement gets its own menu item. The requirement stays a prototype and is cloned
		// only when the item is chosen.
		for (int index = 0; index < col.size(); ++index) {
			menu.add(createMenuItem(col.getAt(index)));
		}
		wndPopupMenuAdd.add(menu);
	}

	public void addSeparatorMenuPosition() {
		wndPopupMenuAdd.addSeparator();
	}

	@Override
	public boolean beforeApply() {
		// Uses the collection's size and not the list model's, since the two always match after
		// updateList.
		if (atLeastOneReq && reqs.size() == 0) {
			context.get(IUIMessageHandler.class).showMessageBox(atLeastOneReqMessage);
			return false;
		}
		return true;
	}

	@Override
	public void apply() {
		// The return value is dropped. The call is made for its side effect of storing the all/any
		// choice in the collection.
		getRequirementsCollection();
	}

	/**
	 * Adds a copy of the requirement once its value is given (at once when it has none). Returns
	 * whether it was added.
	 */
	public boolean addReq(IReqDesc prototype) {
		// Cloning keeps the prototype behind the menu item unchanged, so the same item can add
		// further independent copies.
		IReqDesc desc = prototype.clone();
		// The dialog opens only when the requirement has a value. Cancelling it returns false, and
		// nothing is added.
		if (DlgReqValue.hasValue(desc) && !askValue(desc)) {
			return false;
		}
		reqs.add(desc);
		// Selects the new entry, which is always last.
		updateList(reqs.size() - 1);
		return true;
	}

	/** Asks a new value on a copy; the list takes the copy on OK. */
	public boolean editReq(int index) {
		// Working on a clone leaves the stored requirement untouched when the dialog is cancelled.
		IReqDesc desc = reqs.getAt(index).clone();
		// A requirement without a value cannot be edited, so this returns false without opening a
		// dialog.
		if (!DlgReqValue.hasValue(desc) || !askValue(desc)) {
			return false;
		}
		reqs.setAt(index, desc);
		updateList(index);
		return true;
	}

	public void removeReq(int index) {
		reqs.removeAt(index);
		// Keeps the selection at the same position or moves it to the new last entry. Removing
		// index 2 of 3 leaves size 2 and selects min(2, 1) = 1, and removing the only entry
		// selects -1.
		updateList(Math.min(index, reqs.size() - 1));
	}

	private boolean askValue(IReqDesc desc) {
		IUIEnvContext env = context.get(IUIEnvContext.class);
		DlgReqValue dlg = new DlgReqValue(context, env.getMainFrame(), desc, where);
		// True only when the dialog closes with OK.
		return dlg.showDialog() == DialogResult.OK;
	}

	private JMenuItem createMenuItem(IReqDesc desc) {
		// The "menu" form of the display name labels the Add entry, while the list shows
		// getDisplayValue().
		JMenuItem mi = new JMenuItem(desc.getDisplayName("menu"));
		mi.addActionListener(new MenuItemAddAction(desc));
		return mi;
	}

	private void updateList(int selected) {
		// The whole model is rebuilt from the collection, so no index can drift out of step with
		// it.
		listModel.clear();
		for (int index = 0; index < reqs.size(); ++index) {
			listModel.addElement(reqs.getAt(index).getDisplayValue());
		}
		wndListReqs.setSelectedIndex(selected);
		updateControlsState();
	}

	private void updateControlsState() {
		int index = wndListReqs.getSelectedIndex();
		// Edit needs both a selection and a requirement that has a value to ask for.
		wndButtonEdit.setEnabled(index >= 0 && DlgReqValue.hasValue(reqs.getAt(index)));
		wndButtonRemove.setEnabled(index >= 0);
	}

	private void showException(Exception ex) {
		context.get(IUIMessageHandler.class).showException(ex);
	}

	private final class MenuItemAddAction implements ActionListener {
		private final IReqDesc prototype;

		public MenuItemAddAction(IReqDesc prototype) {
			this.prototype = prototype;
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			try {
				addReq(prototype);
			} catch (Exception ex) {
				showException(ex);
			}
		}
	}

	private final class ButtonAddAction implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent e) {
			try {
				JButton button = (JButton) e.getSource();
				// Opens the Add menu just below the button, aligned with its left edge.
				wndPopupMenuAdd.show(button, 0, button.getHeight());
			} catch (Exception ex) {
				showException(ex);
			}
		}
	}

	private final class ButtonEditAction implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent e) {
			try {
				editReq(wndListReqs.getSelectedIndex());
			} catch (Exception ex) {
				showException(ex);
			}
		}
	}

	private final class ButtonRemoveAction implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent e) {
			try {
				removeReq(wndListReqs.getSelectedIndex());
			} catch (Exception ex) {
				showException(ex);
			}
		}
	}

	private final class ListDoubleClickAction extends MouseAdapter {
		@Override
		public void mouseClicked(MouseEvent ev) {
			try {
				int index = wndListReqs.getSelectedIndex();
				// A double click acts only when an entry is selected, and editReq still does
				// nothing for requirements without a value.
				if (ev.getClickCount() == 2 && index >= 0) {
					editReq(index);
				}
			} catch (Exception ex) {
				showException(ex);
			}
		}
	}
}
