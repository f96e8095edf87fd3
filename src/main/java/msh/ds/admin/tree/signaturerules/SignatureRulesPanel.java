/*
 * Builds an admin panel that shows the signature rules of one rules group in a table and lets the
 * user add, edit, clone, remove, enable, disable and reorder them. Toolbar buttons, the Actions
 * popup, a per-row context menu and a double click all lead to the same inner listener classes,
 * which change the table model; TableListener turns every model change into a dirty command for
 * the server description. Adding and editing go through openRuleWizard, which works on a clone of
 * the rule and writes the results back only on OK. The panel also holds the template collection
 * that the signature wizard page uses; clone and remove look templates up in it, so it must be set
 * before those actions run.
 */
package msh.ds.admin.tree.signaturerules;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Date;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.border.MatteBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

import msh.app.lib.action.desc.AddSignatureActionDesc;
import msh.app.lib.action.iface.IActionDesc;
import msh.app.lib.action.iface.IActionDescCollection;
import msh.app.lib.ldap.iface.ILdapSettings;
import msh.app.lib.license.iface.ILicense;
import msh.app.lib.req.ReqDescCollection;
import msh.app.lib.req.desc.MessageHeaderReqDesc;
import msh.app.lib.req.desc.MessageKeywordSearchingReqDesc;
import msh.app.lib.req.desc.MessageRecipientIsInGroupReqDesc;
import msh.app.lib.req.desc.MessageRecipientIsUserReqDesc;
import msh.app.lib.req.desc.MessageRecipientReqDesc;
import msh.app.lib.req.desc.MessageSenderIsInGroupReqDesc;
import msh.app.lib.req.desc.MessageSenderIsUserReqDesc;
import msh.app.lib.req.desc.MessageSenderReqDesc;
import msh.app.lib.req.desc.TimeRangeReqDesc;
import msh.app.lib.req.iface.IReqDescCollection;
import msh.app.lib.templates.TemplateDesc;
import msh.app.lib.templates.TemplatesDescCollection;
import msh.app.lib.ui.commands.CmdDirty;
import msh.app.lib.ui.wizard.DlgRuleWizard;
import msh.app.lib.ui.wizard.WizardPageName;
import msh.app.lib.ui.wizard.WizardPageReq;
import msh.app.lib.ui.wizard.WizardPageSignaturePosition;
import msh.app.lib.ui.wizard.WizardPresentationType;
import msh.ds.admin.context.Context;
import msh.ds.admin.tree.disclaimerrules.DlgDemoInfo;
import msh.ds.lib.SignatureRule;
import msh.lib.base.ServicesContainer;
import msh.lib.base.dispatcher.CommandsDispatcher;
import msh.lib.base.helpers.DateHelper;
import msh.lib.base.iface.IServerDesc;
import msh.lib.base.iface.IServicesContainer;
import msh.lib.base.iface.IUIEnvContext;
import msh.lib.base.iface.IUIMessageHandler;
import msh.lib.ui.WaitCursor;
import msh.lib.ui.dlg.DialogResult;
import msh.lib.ui.panel.AbstractContentPanel;

public class SignatureRulesPanel extends AbstractContentPanel {
	
	private static final long serialVersionUID = -4597114861704818609L;
	/**
	 * Placed in each wizard's services container under ILdapSettings.class, so every page built
	 * with that container receives the same settings.
	 */
	private final ILdapSettings ldapSettings;
	private SignatureRulesTable wndTable;
	private JButton wndButtonMoveDown;
	private JButton wndButtonMoveUp;
	private JButton wndButtonActions;
	private JButton wndButtonAddNew;
	/**
	 * Shared popup behind the Actions button, built once in the constructor; updateControlsState
	 * keeps its enabled states and Enable/Disable text current. The right-click menu is a
	 * different popup, built anew for each click.
	 */
	private JPopupMenu wndPopupMenuActions = new JPopupMenu();
	private JMenuItem wndMenuItemEdit;
	private JMenuItem wndMenuItemClone;
	private JMenuItem wndMenuItemRemove;
	private JMenuItem wndMenuItemEnableDisable;
	private JMenuItem wndMenuItemEnableAll;
	private JMenuItem wndMenuItemDisableAll;
	/**
	 * Sent with every CmdDirty from TableListener, so model changes mark this server's
	 * configuration dirty.
	 */
	private IServerDesc serverDesc;
	/**
	 * Template collection shared with the signature wizard page. It is replaced after each
	 * accepted wizard, grows when a rule is cloned and shrinks when a rule is removed. It is null
	 * until it is set from outside or a wizard finishes.
	 */
	private TemplatesDescCollection templates;
	/**
	 * When it is non-null and of type Demo, adding and cloning first show an info dialog and then
	 * go on only while the table has no rows.
	 */
	private ILicense license;

	/**
	 * Lays out a left-aligned toolbar in the north of the content panel and the rules table in a
	 * scroll pane in the center, then fills the Actions popup. The selection, model and mouse
	 * listeners are attached before the final updateControlsState, so the initial enabled states
	 * match a table with nothing selected.
	 */
	public SignatureRulesPanel(IServerDesc serverDesc, ILicense license, ILdapSettings ldapSettings) {
		this.serverDesc = serverDesc;
		this.license = license;
		this.ldapSettings = ldapSettings;
		
		setLayout(new BorderLayout(0, 0));
		
		JPanel contentPanel = new JPanel();
		add(contentPanel, BorderLayout.CENTER);
		contentPanel.setLayout(new BorderLayout(0, 0));
		
		JPanel toolbarPanel = new JPanel();
		FlowLayout flowLayout = (FlowLayout) toolbarPanel.getLayout();
		flowLayout.setVgap(10);
		flowLayout.setAlignment(FlowLayout.LEFT);
		contentPanel.add(toolbarPanel, BorderLayout.NORTH);
		
		wndButtonAddNew = new JButton("Add Rule...");
		wndButtonAddNew.addActionListener(new ButtonAddNewActionListener());
		toolbarPanel.add(wndButtonAddNew);
		
		wndButtonActions = new JButton("Actions");
		wndButtonActions.setIcon(new ImageIcon(SignatureRulesPanel.class
				.getResource("/resources/view_menu.gif")));
		wndButtonActions.addActionListener(new ButtonActionsActionListener());
		toolbarPanel.add(wndButtonActions);
		
		wndButtonMoveUp = new JButton("Move Up");
		wndButtonMoveUp.addActionListener(new ButtonMoveUpDownActionListener(true));
		toolbarPanel.add(wndButtonMoveUp);

		wndButtonMoveDown = new JButton("Move Down");
		wndButtonMoveDown.addActionListener(new ButtonMoveUpDownActionListener(false));
		toolbarPanel.add(wndButtonMoveDown);
		
		JScrollPane scrollPane = new JScrollPane();
		scrollPane.setBorder(new MatteBorder(1, 0, 0, 0, Color.GRAY));
		// A very small preferred size lets the BorderLayout center give the scroll pane whatever
		// space is left, rather than sizing the panel to the table's contents.
		scrollPane.setPreferredSize(new Dimension(10, 10));
		contentPanel.add(scrollPane, BorderLayout.CENTER);
		
		wndTable = new SignatureRulesTable();
		scrollPane.setViewportView(wndTable);
		// Every selection change recomputes which actions are available. Exceptions are shown
		// through the UI message handler instead of escaping into Swing's event dispatch; every
		// listener in this class follows the same pattern.
		wndTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {

			@Override
			public void valueChanged(ListSelectionEvent arg0) {
				try {
					updateControlsState();
				} catch (Exception ex) {
					Context.getInstance().get(IUIMessageHandler.class).showException(ex);
				}
			}
			
		});
		// Any model change, including reordering and active-flag toggles, reaches TableListener
		// and marks the server dirty.
		wndTable.getTableModel().addTableModelListener(new TableListener());
		// One mouse listener handles row selection, the right-click menu and double-click editing.
		wndTable.addMouseListener(new MouseAutoTableAction());

		wndMenuItemEdit = new JMenuItem("Edit...");
		wndMenuItemEdit.addActionListener(new ButtonEditActionListener());
		wndPopupMenuActions.add(wndMenuItemEdit);
		
		wndMenuItemClone = new JMenuItem("Clone");
		wndMenuItemClone.addActionListener(new ButtonCloneActionListener());
		wndPopupMenuActions.add(wndMenuItemClone);
		
		wndPopupMenuActions.add(new JSeparator());
		
		wndMenuItemRemove = new JMenuItem("Remove");
		wndMenuItemRemove.addActionListener(new ButtonRemoveActionListener());
		wndPopupMenuActions.add(wndMenuItemRemove);
		
		wndPopupMenuActions.add(new JSeparator());
		
		wndMenuItemEnableDisable = new JMenuItem("Enable/Disable");
		wndMenuItemEnableDisable.addActionListener(new ButtonEnableDisableActionListener());
		wndPopupMenuActions.add(wndMenuItemEnableDisable);

		wndMenuItemEnableAll = new JMenuItem("Enable All");
		wndMenuItemEnableAll.addActionListener(new ButtonEnableDisableAllActionListener(true));
		wndPopupMenuActions.add(wndMenuItemEnableAll);

		wndMenuItemDisableAll = new JMenuItem("Disable All");
		wndMenuItemDisableAll.addActionListener(new ButtonEnableDisableAllActionListener(false));
		wndPopupMenuActions.add(wndMenuItemDisableAll);

		// At this point no row is selected, so every row-dependent item starts disabled.
		updateControlsState();
	}

	@Override
	public String getTitle() {
		// The title comes from the group held by the model: for example, a group whose action name
		// is "Default" gives "Rules Group: Default".
		String name = wndTable.getTableModel().getRulesGroupCollection().getActionName();
		return String.format("Rules Group: %s", name);
	}

	/**
	 * Keeps the toolbar buttons and Actions popup items in step with the selection. With no
	 * selection getSelectedRow gives -1, and getItem is asked for that row; the Enable/Disable
	 * text changes only when a rule comes back, so otherwise it keeps its last value.
	 */
	private void updateControlsState() {
		//row-dependent items are enabled only when a row is selected
		boolean enableEdit = wndTable.getSelectedRowCount() > 0;

		//set enable/disable menu item text
		int selectedRow = wndTable.getSelectedRow();
		IActionDesc rule = wndTable.getTableModel().getItem(selectedRow);
		if (rule != null) {
			String buttonText = rule.isActive() ? "Disable" : "Enable";
			wndMenuItemEnableDisable.setText(buttonText);
		}
		
		//enable/disable edit menu item
		setEnabledMenuItemEdit(enableEdit);
		
		//enable/disable remove menu item
		setMenuItemRemoveEnable(enableEdit);

		//enable/disable enable/disable menu item
		setEnabledMenuItemEnableDisable(enableEdit);
		
		//enable/disable clone menu item
		setEnabledMenuItemClone(enableEdit);
		
		//enable/disable move up button
		boolean enableButtonUp = selectedRow != 0 && enableEdit;
		// Move Up is off on the first row. For example, with three rows and row 0 selected, Up is
		// disabled while Down stays enabled.
		setButtonMoveUpEnable(enableButtonUp);
		
		//enable/disable move down button
		boolean enableButtonDown = selectedRow != wndTable.getRowCount() - 1 && enableEdit; 
		// Move Down is off on the last row: with three rows and row 2 selected, 2 == 3 - 1, so it
		// is disabled. With no selection, -1 passes both row tests, but enableEdit still keeps
		// both move buttons off.
		setButtonMoveDownEnable(enableButtonDown);
	}

	private void setEnabledMenuItemClone(boolean value) {
		wndMenuItemClone.setEnabled(value);
	}

	/**
	 * Set "Edit" menu item enable/disable
	 */
	private void setEnabledMenuItemEdit(boolean value) {
		wndMenuItemEdit.setEnabled(value);
	}

	// set enable/disable Enable/Disable menu item
	private void setEnabledMenuItemEnableDisable(boolean value) {
		wndMenuItemEnableDisable.setEnabled(value);
	}

	private void setButtonMoveUpEnable(boolean value) {
		wndButtonMoveUp.setEnabled(value);
	}

	private void setButtonMoveDownEnable(boolean value) {
		wndButtonMoveDown.setEnabled(value);
	}

	// used to set Remove menu item enable/disable
	private void setMenuItemRemoveEnable(boolean value) {
		wndMenuItemRemove.setEnabled(value);
	}

	/**
	 * Swaps the group whose rules the table shows; getTitle reads its name back from the same
	 * model.
	 */
	public void setRulesGroupCollection(IActionDesc group) {
		wndTable.getTableModel().setRulesGroupCollection(group);
	}
	
	/**
	 * Runs the wizard on the selected row and stores the result back in the same row; a missing or
	 * out-of-range selection does nothing. openRuleWizard returns the same rule object it was
	 * given, so setItem stores that object again. fireTableRowsUpdated then redraws the row and,
	 * through TableListener, marks the server dirty.
	 */
	private void editRule() throws CloneNotSupportedException {
		int row = wndTable.getSelectedRow();
		if (row < 0 || row >= wndTable.getRowCount())
			return;
		
		// initialize with rule from table
		SignatureRule rule = (SignatureRule)wndTable.getTableModel().getItem(row);
		
		SignatureRule result = openRuleWizard(rule, true);
		// A null result means the wizard was cancelled, so the row and the dirty state are left
		// untouched.
		if (result == null)
			return;

		//update row in table
		wndTable.getTableModel().setItem(row, result);
		wndTable.getTableModel().fireTableRowsUpdated(row, row);
	}

// ============================================================================
// <editor-fold desc="Wizard support">

	// used to run wizard
	private SignatureRule openRuleWizard(SignatureRule rule, boolean edit) throws CloneNotSupportedException {
		// Runs a wizard with five pages (signature, conditions, exceptions, position, name) on a
		// clone of rule. Only when the dialog ends with OK does it copy each page's result into
		// the original rule and return it; otherwise it returns null. edit changes only the title.
		// rule must be non-null because it is cloned before anything else.
		IUIEnvContext env = Context.getInstance().get(IUIEnvContext.class);

		// wizard pages work on a copy, the rule itself changes only on OK
		SignatureRule clone = rule.clone();
		
		DlgRuleWizard wizard = new DlgRuleWizard(Context.getInstance(), env.getMainFrame());
		wizard.setTitle(edit 
				? "Edit Signature Rule - [" + rule.getActionName() + "]" 
				: "Add Signature Rule");
		wizard.setPresentationType(WizardPresentationType.DESCRIPTION_ON_TOP);
		
		// A single container is shared by the signature page and both requirement pages, so all
		// three get the same LDAP settings.
		IServicesContainer data = new ServicesContainer();
		data.put(ILdapSettings.class, this.ldapSettings);
		
		// signature
		WizardPageSignature pageSignature = new WizardPageSignature(Context.getInstance(), "Signature", templates, data);
		// The signature page and the position page both get the clone's action collection; the
		// position is read back separately after OK.
		pageSignature.setAction(clone.getActions());				
		wizard.addPage(pageSignature);

		// conditions
		WizardPageReq pageConditions = new WizardPageReq(Context.getInstance(), "Conditions", "condition", "condition", data);
		pageConditions.setDescription("Rule conditions are used to define when signature should be added to message.");
		pageConditions.setLabelAllAny("Add signature when:", 's');
		// Asks the conditions page to require at least one requirement and gives it the message to
		// show; the exceptions page gets no such setting.
		pageConditions.setAtLeastOneReq(true, "Rule conditions cannot be empty.");
		pageConditions.setReqCollection(clone.getConditions());

		//message sender menu options
		pageConditions.addReqDescCollectionMenuPosition("Message Sender Is...", createMessageSenderRequirements());

		//message recipient menu options
		pageConditions.addReqDescCollectionMenuPosition("Message Recipient Is...", createMessageRecipientsRequirements());

		// The conditions and exceptions pages each get their own newly built sender and recipient
		// collections and descriptor objects, so the two pages share no menu entries.
		pageConditions.addReqDescMenuPosition(new MessageHeaderReqDesc());
		pageConditions.addReqDescMenuPosition(new MessageKeywordSearchingReqDesc());
		pageConditions.addSeparatorMenuPosition();
		// The time range entry starts out covering now until one day later; the dates are taken
		// each time the wizard is built, so every opening gets a fresh range.
		pageConditions.addReqDescMenuPosition(new TimeRangeReqDesc(new Date(), DateHelper.addDays(new Date(), 1)));
		wizard.addPage(pageConditions);
		
		// exceptions
		WizardPageReq pageExceptions = new WizardPageReq(Context.getInstance(), "Exceptions", "exception", "exception", data);
		pageExceptions.setReqCollection(clone.getExceptions());
		pageExceptions.setDescription("Rule exceptions are used to define when signature should be skipped.");
		pageExceptions.setLabelAllAny("Skip signature when:", 's');
		
		//message sender menu options
		pageExceptions.addReqDescCollectionMenuPosition("Message Sender Is...", createMessageSenderRequirements());
		
		//message recipient menu options
		pageExceptions.addReqDescCollectionMenuPosition("Message Recipient Is...", createMessageRecipientsRequirements());

		pageExceptions.addReqDescMenuPosition(new MessageHeaderReqDesc());
		pageExceptions.addReqDescMenuPosition(new MessageKeywordSearchingReqDesc());
		pageExceptions.addSeparatorMenuPosition();
		pageExceptions.addReqDescMenuPosition(new TimeRangeReqDesc(new Date(), DateHelper.addDays(new Date(), 1)));
		pageExceptions.setAdvanced(true);
		wizard.addPage(pageExceptions);
		
		// position (for "add signature" action)
		WizardPageSignaturePosition pagePosition = new WizardPageSignaturePosition(Context.getInstance());
		pagePosition.setActions(clone.getActions());
		wizard.addPage(pagePosition);
		
		// name and description
		WizardPageName pageName = new WizardPageName(Context.getInstance());
		pageName.setRuleName(clone.getActionName());
		pageName.setRuleDescription(clone.getActionDescription());
		pageName.setPresentationType(WizardPresentationType.DESCRIPTION_ON_TOP);
		pageName.setRuleActive(clone.isActive());
		wizard.addPage(pageName);
		
		// Any result other than OK leaves the original rule untouched, because only the clone was
		// handed to the pages.
		if (wizard.showDialog() != DialogResult.OK)
			return null; //do not set changes if dialog was cancelled

		//set new actions
		IActionDescCollection signatureActions = pageSignature.getAction();
		// The position from the position page is written only when the signature page returns
		// exactly one action. That action is cast to AddSignatureActionDesc, so any other type
		// there throws ClassCastException, which the calling listener shows. With zero or several
		// actions, the collection is stored as it was returned.
		if (signatureActions != null && signatureActions.size() == 1) {
			AddSignatureActionDesc addSignatureAction = (AddSignatureActionDesc)signatureActions.getFirst();
			if (addSignatureAction != null)
				addSignatureAction.setPosition(pagePosition.getPosition());
		}
		// Stored even when signatureActions is null, because the null check above guards only the
		// position step.
		rule.setActions(signatureActions);

		//set templates
		templates = pageSignature.getTemplates();

		//set new conditions
		rule.setConditions(pageConditions.getRequirementsCollection());
		
		//set new exceptions
		rule.setExceptions(pageExceptions.getRequirementsCollection());
		
		//set rule name and description
		rule.setActionName(pageName.getRuleName());
		rule.setActionDescription(pageName.getRuleDescription());
		rule.setActive(pageName.isRuleActive());
		// Returns the original object rather than the clone, so a caller that already holds this
		// rule in the table sees the changes at once.
		return rule;
	}
	
	/**
	 * Reflects the collection replaced by accepted wizards and the additions and removals made by
	 * clone and remove.
	 */
	public TemplatesDescCollection getTemplatesDescCollection() {
		return templates;
	}
	
	public void setTemplatesDescCollection(TemplatesDescCollection templates) {
		this.templates = templates;
	}
	
	/**
	 * Creates all message sender options.
	 */
	private IReqDescCollection createMessageSenderRequirements() {
		// Builds the entries of the "Message Sender Is..." submenu in menu order: email address,
		// user, in group. Each entry gets its label under the "menu" display-name key.
		IReqDescCollection messageSenderConditionsCol = new ReqDescCollection();
		
		//add Message Sender - Email Address option
		MessageSenderReqDesc messageSenderReqDesc = new MessageSenderReqDesc();
		messageSenderReqDesc.setDisplayName("menu", "Email address");
		messageSenderConditionsCol.add(messageSenderReqDesc);

		//add Message Sender Is User option
		MessageSenderIsUserReqDesc messageSenderIsUserReqDesc = new MessageSenderIsUserReqDesc();
		messageSenderIsUserReqDesc.setDisplayName("menu", "User");
		messageSenderConditionsCol.add(messageSenderIsUserReqDesc);

		//add Message Sender Is In Group option
		MessageSenderIsInGroupReqDesc messageSenderIsInGroupReqDesc = new MessageSenderIsInGroupReqDesc();
		messageSenderIsInGroupReqDesc.setDisplayName("menu", "In group");
		messageSenderConditionsCol.add(messageSenderIsInGroupReqDesc);

		return messageSenderConditionsCol;
	}
	
	/**
	 * Creates all message recipient options.
	 */
	private IReqDescCollection createMessageRecipientsRequirements() {
		// Mirrors the sender builder for the "Message Recipient Is..." submenu, with the same
		// three entries in the same order.
		IReqDescCollection messageRecipientConditionsCol = new ReqDescCollection();
		
		//add Message Recipient - Email Address option
		MessageRecipientReqDesc messageRecipientReqDesc = new MessageRecipientReqDesc();
		messageRecipientReqDesc.setDisplayName("menu", "Email address");
		messageRecipientConditionsCol.add(messageRecipientReqDesc);

		//add Message Recipient Is User option
		MessageRecipientIsUserReqDesc messageRecipientIsUserReqDesc = new MessageRecipientIsUserReqDesc();
		messageRecipientIsUserReqDesc.setDisplayName("menu", "User");
		messageRecipientConditionsCol.add(messageRecipientIsUserReqDesc);

		//add Message Recipient Is In Group option
		MessageRecipientIsInGroupReqDesc messageRecipientIsInGroupReqDesc = new MessageRecipientIsInGroupReqDesc();
		messageRecipientIsInGroupReqDesc.setDisplayName("menu", "In group");
		messageRecipientConditionsCol.add(messageRecipientIsInGroupReqDesc);

		return messageRecipientConditionsCol;
	}
	
// </editor-fold>
// ============================================================================
// <editor-fold desc="Context menu support">
	
	// used to create context menu for specified table row
	private JPopupMenu createContextMenu(int row)
	{
		// store in temporary vars needed information
		boolean selected = row != -1;
		
		// set default text for enable/disable button
		String enableDisableText = "Enable";
		// Only a clicked row supplies the Enable/Disable label; a click that missed every row
		// arrives as -1, which keeps the label "Enable" and disables the row items.
		if (selected)
		{
			IActionDesc rule = wndTable.getTableModel().getItem(row);
			enableDisableText = rule.isActive() ? "Disable" : "Enable";
		}
		
		// check if it possible to move item up/down
		boolean enableButtonUp = row != 0;
		// For example, with 4 rows, clicking row 3 gives 3 == 4 - 1, so Move down is disabled. A
		// -1 row passes both tests, but the move items are also gated on selected.
		boolean enableButtonDown = row != wndTable.getRowCount() - 1;
		
		// temporary variable
		JMenuItem mi;
		
		// A new popup per click, unlike the shared Actions popup. Its listeners act on the table's
		// selection, not on row; this works because mouseReleased selects the clicked row before
		// building the menu.
		JPopupMenu popup = new JPopupMenu();
		
		// add rule
		mi = new JMenuItem("Add rule...");
		mi.addActionListener(new ButtonAddNewActionListener());
		popup.add(mi);
		popup.addSeparator();
		
		// edit
		mi = new JMenuItem("Edit...");
		mi.addActionListener(new ButtonEditActionListener());
		mi.setEnabled(selected);
		popup.add(mi);
		
		// clone
		mi = new JMenuItem("Clone");
		mi.addActionListener(new ButtonCloneActionListener());
		mi.setEnabled(selected);
		popup.add(mi);

		// remove
		mi = new JMenuItem("Remove");
		mi.addActionListener(new ButtonRemoveActionListener());
		mi.setEnabled(selected);
		popup.add(mi);
		
		// enable / disable
		popup.addSeparator();
		mi = new JMenuItem(enableDisableText);
		mi.addActionListener(new ButtonEnableDisableActionListener());
		mi.setEnabled(selected);
		popup.add(mi);

		// enable all / disable all
		mi = new JMenuItem("Enable all");
		mi.addActionListener(new ButtonEnableDisableAllActionListener(true));
		// Enable all and Disable all stay enabled whatever the selection; on an empty table they
		// do nothing.
		popup.add(mi);
		mi = new JMenuItem("Disable all");
		mi.addActionListener(new ButtonEnableDisableAllActionListener(false));
		popup.add(mi);

		// move up/down
		popup.addSeparator();
		mi = new JMenuItem("Move up");
		mi.addActionListener(new ButtonMoveUpDownActionListener(true));
		mi.setEnabled(selected && enableButtonUp);
		popup.add(mi);
		
		mi = new JMenuItem("Move down");
		mi.addActionListener(new ButtonMoveUpDownActionListener(false));
		mi.setEnabled(selected && enableButtonDown);
		popup.add(mi);

		return popup;
	}
	
// </editor-fold>
// ============================================================================
// <editor-fold desc="Command Handlers">

	private final class ButtonAddNewActionListener implements ActionListener {

		/**
		 * Starts the wizard from a rule named "Sample Rule Name", appends the accepted rule as the
		 * last row and selects it. Any license type other than Demo, or a null license, goes
		 * straight to the wizard.
		 */
		public void actionPerformed(ActionEvent arg0) {
			try {
				IUIEnvContext env = Context.getInstance().get(IUIEnvContext.class);

				//with Demo license show info dialog and allow adding only to an empty table
				if (license != null)
					switch (license.getType())
					{
					case Demo:
					{
						DlgDemoInfo dlg = new DlgDemoInfo(env.getMainFrame());
						dlg.setLocationRelativeTo(null);
						dlg.showDialog();

						// The demo dialog is shown on every attempt, even when the table is empty
						// and the add then goes ahead.
						if (SignatureRulesPanel.this.wndTable.getTableModel().getRowCount() > 0)
							return;
						break;
					}
					}

				// open dialog and add rule if OK was pressed
				SignatureRule rule = openRuleWizard(new SignatureRule("Sample Rule Name"), false);
				// A cancelled wizard adds nothing.
				if (rule == null)
					return;

				//add rule to table
				SignatureRulesPanel.this.wndTable.getTableModel().addItem(rule);
				
				//set row to added one
				wndTable.changeSelection(wndTable.getRowCount() - 1, 0, true, false);
			} catch (Exception ex) {
				Context.getInstance().get(IUIMessageHandler.class).showException(ex);			
			}
		}
	}


	private final class ButtonActionsActionListener implements ActionListener {

		public void actionPerformed(ActionEvent e) {
			try {
				JButton button = (JButton)e.getSource();
				// Opens the shared popup directly below the button: x is 0 and y is the button's
				// height.
				wndPopupMenuActions.show(button, 0, button.getHeight());
			} catch (Exception ex) {
				Context.getInstance().get(IUIMessageHandler.class).showException(ex);
			}
		}

	}


	private final class ButtonEditActionListener implements ActionListener {

		public void actionPerformed(ActionEvent ev) {
			try {
				// Also reached from both popup menus and from a double click on the table.
				editRule();
			} catch (Exception ex) {
				Context.getInstance().get(IUIMessageHandler.class).showException(ex);				
			}
		}

	}


	private final class ButtonCloneActionListener implements ActionListener {

		/**
		 * Copies the selected rule under the name "Clone of " followed by the original name, so
		 * cloning "Rule A" gives "Clone of Rule A". The copy gets its own template entry. The copy
		 * is appended and selected.
		 */
		public void actionPerformed(ActionEvent e) {
			//menu item used for the wait cursor
			JMenuItem source = (JMenuItem)e.getSource();			
			
			try {
				IUIEnvContext env = Context.getInstance().get(IUIEnvContext.class);

				//with Demo license show info dialog and allow cloning only into an empty table
				if (license != null)
					switch (license.getType())
					{
					case Demo:
					{
						DlgDemoInfo dlg = new DlgDemoInfo(env.getMainFrame());
						dlg.setLocationRelativeTo(null);
						dlg.showDialog();

						if (SignatureRulesPanel.this.wndTable.getTableModel().getRowCount() > 0)
							return;
						break;
					}
					}
				
				// The wait cursor is shown only after the demo check, and the finally block hides
				// it on every exit, including the demo early return.
				WaitCursor.show(source);

				int row = wndTable.getSelectedRow();
				SignatureRule rule = (SignatureRule)wndTable.getTableModel().getItem(row);
				SignatureRule clone = rule.clone();
				clone.setActionName(String.format("Clone of %s", rule.getActionName()));			
				
				// clone template too
				AddSignatureActionDesc desc = (AddSignatureActionDesc)clone.getActions().getFirst();
				// The template is looked up by the id in the first action, which is cast to
				// AddSignatureActionDesc. If the cast or the lookup fails, the catch below shows
				// the error and no row is added, because addItem comes last.
				TemplateDesc template = templates.getTemplate(desc.getTemplateId());
				TemplateDesc templateClone = template.clone();
				// The clone's action is pointed at templateClone's id before that template is
				// added to the shared collection.
				desc.setTemplateId(templateClone.getId());
				templates.add(templateClone);

				wndTable.getTableModel().addItem(clone);

				//set row to added one
				wndTable.changeSelection(wndTable.getRowCount() - 1, 0, true, false);

			} catch (Exception ex) {
				Context.getInstance().get(IUIMessageHandler.class).showException(ex);				
			} finally {
				WaitCursor.hide();
			}
		}

	}


	private final class ButtonRemoveActionListener implements ActionListener {

		/**
		 * Asks for confirmation using the application name as the dialog title; only YES goes on.
		 * After removal the same index stays selected, or the new last row if the removed row was
		 * last. For example, removing row 4 of 5 leaves 4 rows, and 4 >= 4 selects row 3; removing
		 * row 1 of 5 selects row 1, which now holds the former row 2.
		 */
		public void actionPerformed(ActionEvent ev) {
			try {
				IUIEnvContext env = Context.getInstance().get(IUIEnvContext.class);

				int option = JOptionPane.showConfirmDialog(env.getMainFrame(), "Are you sure you want to remove selected rule?", env.getAppName(), JOptionPane.YES_NO_OPTION);
				if (JOptionPane.YES_OPTION != option)
					return;

				// get row to remove
				int row = wndTable.getSelectedRow();
				
				// remove template from collection
				IActionDesc rule = wndTable.getTableModel().getItem(row);
				// The template named by the rule's first action is removed from the shared
				// collection before the rule itself, so the template does not stay behind in
				// templates after the rule is gone.
				AddSignatureActionDesc desc = (AddSignatureActionDesc)rule.getActions().getFirst();
				templates.removeTemplate(desc.getTemplateId());
				
				// remove rule
				wndTable.getTableModel().removeItem(row);

				// compute new row to select
				int newSelectedRow = row >= wndTable.getRowCount()
						? wndTable.getRowCount() - 1
								: row;
						
				// select new row
				wndTable.changeSelection(newSelectedRow, 0, true, false);

			} catch (Exception ex) {
				Context.getInstance().get(IUIMessageHandler.class).showException(ex);				
			}
		}

	}


	private final class ButtonEnableDisableActionListener implements ActionListener {

		/**
		 * Flips the active flag on the rule object itself, then fireTableDataChanged refreshes
		 * every row and, through TableListener, marks the server dirty. JTable drops its selection
		 * on a full data change, so the row is selected again, which also calls
		 * updateControlsState and refreshes the Enable/Disable text.
		 */
		public void actionPerformed(ActionEvent e) {
			try {
				// get selected row
				int row = wndTable.getSelectedRow();
				SignatureRule rule = (SignatureRule)wndTable.getTableModel().getItem(row);

				//change enable/disable
				rule.setActive(!rule.isActive());
				
				//update table to reflect checkbox change
				wndTable.getTableModel().fireTableDataChanged();
				
				//select item
				wndTable.changeSelection(row, 0, true, false);
			} catch (Exception ex) {
				Context.getInstance().get(IUIMessageHandler.class).showException(ex);		
			}
		}

	}


	private final class ButtonEnableDisableAllActionListener implements ActionListener {

		private boolean value;

		public ButtonEnableDisableAllActionListener(boolean value) {
			this.value = value;
		}

		/**
		 * Writes the flag through the model's setValueAt on the active column for each row, rather
		 * than on the rule objects directly. The row count is read on each pass, and an empty
		 * table does nothing.
		 */
		public void actionPerformed(ActionEvent arg0) {
			try {
				// set value to all rules
				for (int index = 0; index < wndTable.getTableModel().getRowCount(); index++)
					wndTable.getTableModel().setValueAt(value, index, SignatureRulesTableModel.COL_ACTIVE);
			} catch (Exception ex) {
				Context.getInstance().get(IUIMessageHandler.class).showException(ex);
			}
		}

	}


	private final class ButtonMoveUpDownActionListener implements ActionListener {

		private boolean moveUp;

		public ButtonMoveUpDownActionListener(boolean moveUp) {
			this.moveUp = moveUp;
		}

		/**
		 * Moves the selected rule by removing it and inserting it one index up or down, then
		 * selects it at its new index. For example, with rows A, B, C and B selected at 1, Move Up
		 * removes B and inserts it at 0, giving B, A, C, and selects row 0. Callers offer the
		 * action only for a selected row that is not at the matching end.
		 */
		public void actionPerformed(ActionEvent e) {
			try {
				// get selected row
				int selectedRow = wndTable.getSelectedRow();

				// get item to be moved
				IActionDesc item = wndTable.getTableModel().getItem(selectedRow);

				// remove selected item
				wndTable.getTableModel().removeItem(selectedRow);

				//change selected row
				if (moveUp)
					selectedRow--;
				else
					selectedRow++;

				// add item at new location
				wndTable.getTableModel().addItem(selectedRow, item);

				//set changed item as selected
				wndTable.changeSelection(selectedRow, 0, true, false);

			} catch (Exception ex) {
				Context.getInstance().get(IUIMessageHandler.class).showException(ex);			
			}
		}

	}


	private final class TableListener implements TableModelListener {

		/**
		 * Sends a CmdDirty for this panel's server on every model event of any kind, so every
		 * change made through the model marks that server dirty.
		 */
		public void tableChanged(TableModelEvent ev) {
			try {
				CommandsDispatcher.getInstance().sendCommand(new CmdDirty(serverDesc));
			} catch (Exception ex) {
				Context.getInstance().get(IUIMessageHandler.class).showException(ex);			
			}
		}

	}


	private final class MouseAutoTableAction extends MouseAdapter {

		// Where the popup trigger comes with the press (Linux, macOS), the press does the same.
		public void mousePressed(MouseEvent ev) {
			if (ev.isPopupTrigger()) mouseReleased(ev);
		}

		/**
		 * Selects the row under the pointer, or clears the selection when the pointer is off every
		 * row, so both the context menu and double-click editing act on the row that was clicked.
		 */
		public void mouseReleased(MouseEvent ev) {
			try {
				JTable table =(JTable)ev.getSource();
				
				int row = table.rowAtPoint(ev.getPoint());
				
				if (row >= 0 && row < table.getRowCount())
					table.setRowSelectionInterval(row, row);
				else
					table.clearSelection();
				
				// The popup trigger is checked after the selection above has moved to the row under
				// the pointer, so the menu acts on that row.
				if (ev.isPopupTrigger()) {
					JPopupMenu popup = createContextMenu(row);
					popup.show(table, ev.getX(), ev.getY());
				}
			} catch (Exception ex) {
				Context.getInstance().get(IUIMessageHandler.class).showException(ex);		
			}
		}
		
		/**
		 * By the time of a double click, the first click's release has already selected the row
		 * under the pointer, so editRule edits that row. On empty space the selection was cleared,
		 * and editRule returns without opening a wizard.
		 */
		public void mouseClicked(MouseEvent ev) {
			try {
				if (ev.getClickCount() != 2) //only double click
					return;
				editRule();
			} catch (Exception ex) {
				Context.getInstance().get(IUIMessageHandler.class).showException(ex);		
			}
		}
		
	}

	
// </editor-fold>
}
