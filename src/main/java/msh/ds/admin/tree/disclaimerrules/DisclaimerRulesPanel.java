/*
 * Shows the disclaimer rules of one rules group as a table and lets the user add, edit, clone,
 * remove, enable, disable and reorder them through toolbar buttons, a shared Actions popup and a
 * per-click context menu. Every handler reads the table's current selection when it runs, so
 * selecting a row first is what points an action at that rule. Adding and editing go through
 * openRuleWizard, which works on a clone and writes results back only when the wizard ends with
 * OK. Any table model change sends a dirty command for the server, and the templates collection is
 * shared state that cloning, removing and the wizard all update.
 */
package msh.ds.admin.tree.disclaimerrules;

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

import msh.app.lib.action.desc.AddDisclaimerActionDesc;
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
import msh.app.lib.req.desc.MessagesAllReqDesc;
import msh.app.lib.req.desc.TimeRangeReqDesc;
import msh.app.lib.req.iface.IReqDescCollection;
import msh.app.lib.templates.TemplateDesc;
import msh.app.lib.templates.TemplatesDescCollection;
import msh.app.lib.ui.commands.CmdDirty;
import msh.app.lib.ui.wizard.DlgRuleWizard;
import msh.app.lib.ui.wizard.WizardPageName;
import msh.app.lib.ui.wizard.WizardPageNext;
import msh.app.lib.ui.wizard.WizardPageReq;
import msh.app.lib.ui.wizard.WizardPresentationType;
import msh.ds.admin.context.Context;
import msh.ds.admin.tree.rulesgroups.RulesGroupsTable;
import msh.ds.admin.tree.rulesgroups.RulesGroupsTableModel;
import msh.ds.lib.DisclaimerRule;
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

public class DisclaimerRulesPanel extends AbstractContentPanel
{
	private static final long serialVersionUID = -4597114861704818609L;
	/**
	 * Handed to the wizard pages through a services container so their condition pickers can use
	 * the LDAP settings.
	 */
	private final ILdapSettings ldapSettings;
	private RulesGroupsTable wndTable;
	private JButton wndButtonMoveDown;
	private JButton wndButtonMoveUp;
	private JButton wndButtonActions;
	private JButton wndButtonAddNew;
	/**
	 * Built once in the constructor and kept current by updateControlsState, unlike the context
	 * menu, which is rebuilt on each right click.
	 */
	private JPopupMenu wndPopupMenuActions = new JPopupMenu();
	private JMenuItem wndMenuItemEdit;
	private JMenuItem wndMenuItemClone;
	private JMenuItem wndMenuItemRemove;
	private JMenuItem wndMenuItemEnableDisable;
	private JMenuItem wndMenuItemEnableAll;
	private JMenuItem wndMenuItemDisableAll;
	/**
	 * Identifies the server in the dirty command sent on every table model change.
	 */
	private IServerDesc serverDesc;
	/**
	 * Shared templates collection; clone and remove read it to copy or drop a rule's template, so
	 * it needs to be set before those actions run, and an accepted wizard replaces it.
	 */
	private TemplatesDescCollection templates;
	/**
	 * When null, the demo-licence check in add and clone is skipped.
	 */
	private ILicense license;
	
	public DisclaimerRulesPanel(IServerDesc serverDesc, ILicense license, ILdapSettings ldapSettings)
	{
		this.serverDesc = serverDesc;
		this.license = license;
		this.ldapSettings = ldapSettings;
		
		setLayout(new BorderLayout(0, 0));
		
		JPanel panel_1 = new JPanel();
		add(panel_1, BorderLayout.CENTER);
		panel_1.setLayout(new BorderLayout(0, 0));
		
		JPanel panel_2 = new JPanel();
		FlowLayout flowLayout = (FlowLayout) panel_2.getLayout();
		flowLayout.setVgap(10);
		flowLayout.setAlignment(FlowLayout.LEFT);
		panel_1.add(panel_2, BorderLayout.NORTH);
		
		wndButtonAddNew = new JButton("Add Rule...");
		wndButtonAddNew.addActionListener(new ButtonAddNewActionListener());
		panel_2.add(wndButtonAddNew);
		
		wndButtonActions = new JButton("Actions");
		wndButtonActions.setIcon(new ImageIcon(DisclaimerRulesPanel.class.getResource("/resources/view_menu.gif")));
		wndButtonActions.addActionListener(new ButtonActionsActionListener());
		panel_2.add(wndButtonActions);
		
		wndButtonMoveUp = new JButton("Move Up");
		wndButtonMoveUp.addActionListener(new ButtonMoveUpDownActionListener(true));
		panel_2.add(wndButtonMoveUp);
		
		wndButtonMoveDown = new JButton("Move Down");
		wndButtonMoveDown.addActionListener(new ButtonMoveUpDownActionListener(false));
		panel_2.add(wndButtonMoveDown);
		
		JScrollPane scrollPane = new JScrollPane();
		scrollPane.setBorder(new MatteBorder(1, 0, 0, 0, Color.GRAY));
		// A tiny preferred size lets the BorderLayout centre region size the scroll pane instead
		// of the table's own preferred size.
		scrollPane.setPreferredSize(new Dimension(10, 10));
		panel_1.add(scrollPane, BorderLayout.CENTER);
		
		wndTable = new RulesGroupsTable();
		scrollPane.setViewportView(wndTable);
		// Each selection change re-runs updateControlsState so the buttons, menu items and the
		// Enable/Disable label follow the selected rule.
		wndTable.getSelectionModel().addListSelectionListener(new ListSelectionListener()
		{
			@Override
			public void valueChanged(ListSelectionEvent arg0)
			{
				try
				{
					updateControlsState();
				}
				catch (Exception ex)
				{
					Context.getInstance().get(IUIMessageHandler.class).showException(ex);
				}
			}
		});
		// Adds, removes, moves and toggles all change the model, so this one listener marks the
		// configuration dirty for all of them.
		wndTable.getTableModel().addTableModelListener(new TableListener());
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
		
		// Runs once before any row is selected, so the panel starts with edit, remove, clone,
		// toggle and move controls disabled.
		updateControlsState();
	}
	
	@Override
	public String getTitle()
	{
		// Reads the name of whatever group setRulesGroupCollection last set; a group named
		// "Outbound" gives "Rules Group: Outbound".
		String name = wndTable.getTableModel().getRulesGroupCollection().getActionName();
		
		return String.format("Rules Group: %s", name);
	}
	
	private void updateControlsState()
	{
		// With no selection getSelectedRow returns -1, which is then passed to getItem; the null
		// check below covers the case where no rule comes back, leaving the label unchanged.
		boolean enableEdit = wndTable.getSelectedRowCount() > 0;
		int selectedRow = wndTable.getSelectedRow();
		IActionDesc rule = wndTable.getTableModel().getItem(selectedRow);
		
		if (rule != null)
		{
			String buttonText = rule.isActive() ? "Disable" : "Enable";
			
			wndMenuItemEnableDisable.setText(buttonText);
		}
		
		setEnabledMenuItemEdit(enableEdit);
		setMenuItemRemoveEnable(enableEdit);
		setEnabledMenuItemEnableDisable(enableEdit);
		setEnabledMenuItemClone(enableEdit);
		
		// The first row cannot move up, so Move Up is off there even when a row is selected.
		boolean enableButtonUp = selectedRow == 0 ? false : enableEdit;
		
		setButtonMoveUpEnable(enableButtonUp);
		
		// With three rows and row 2 selected, 2 equals 3 - 1 and Move Down is disabled; with no
		// selection enableEdit is already false, so the result is false either way.
		boolean enableButtonDown = selectedRow == wndTable.getRowCount() - 1 ? false : enableEdit;
		
		setButtonMoveDownEnable(enableButtonDown);
	}
	
	private void setEnabledMenuItemClone(boolean value)
	{
		wndMenuItemClone.setEnabled(value);
	}
	
	private void setEnabledMenuItemEdit(boolean value)
	{
		wndMenuItemEdit.setEnabled(value);
	}
	
	private void setEnabledMenuItemEnableDisable(boolean value)
	{
		wndMenuItemEnableDisable.setEnabled(value);
	}
	
	private void setButtonMoveUpEnable(boolean value)
	{
		wndButtonMoveUp.setEnabled(value);
	}
	
	private void setButtonMoveDownEnable(boolean value)
	{
		wndButtonMoveDown.setEnabled(value);
	}
	
	private void setMenuItemRemoveEnable(boolean value)
	{
		wndMenuItemRemove.setEnabled(value);
	}
	
	/**
	 * Replaces the group the table model shows; getTitle reads its name from the same model.
	 */
	public void setRulesGroupCollection(IActionDesc group)
	{
		wndTable.getTableModel().setRulesGroupCollection(group);
	}

	private final class TableListener implements TableModelListener
	{
		public void tableChanged(TableModelEvent ev)
		{
			try
			{
				// Dispatch failures are swallowed so that a failing notification never stops a
				// table edit from completing.
				CommandsDispatcher.getInstance().sendCommand(new CmdDirty(serverDesc));
			}
			catch (Exception e)
			{
				// do nothing here...
			}
		}
	}
	
	private final class MouseAutoTableAction extends MouseAdapter
	{
		public void mouseClicked(MouseEvent ev)
		{
			try
			{
				// The first click's release has already selected the row in mouseReleased, so
				// editRule opens the rule under the pointer.
				if (ev.getClickCount() == 2)
				{
					editRule();
				}
			}
			catch (Exception ex)
			{
				Context.getInstance().get(IUIMessageHandler.class).showException(ex);
			}
		}
		
		// Where the popup trigger comes with the press (Linux, macOS), the press does the same.
		public void mousePressed(MouseEvent ev)
		{
			if (ev.isPopupTrigger()) mouseReleased(ev);
		}

		public void mouseReleased(MouseEvent ev)
		{
			try
			{
				JTable table = (JTable)ev.getSource();
				
				// rowAtPoint gives -1 below the last row; the selection is then cleared and the
				// context menu is built for row -1 with row-specific items disabled.
				int row = table.rowAtPoint(ev.getPoint());
				
				if (row >= 0 && row < table.getRowCount())
				{
					// Selecting the row under the pointer before the menu appears matters because
					// every menu action reads getSelectedRow when it fires.
					table.setRowSelectionInterval(row, row);
				}
				else
				{
					table.clearSelection();
				}
				
				if (ev.isPopupTrigger())
				{
					JPopupMenu popup = createContextMenu(row);
					
					popup.show(table, ev.getX(), ev.getY());
				}
			}
			catch (Exception ex)
			{
				Context.getInstance().get(IUIMessageHandler.class).showException(ex);
			}
		}
	}

	private JPopupMenu createContextMenu(int row)
	{
		// A row of -1 means the click landed outside any rule.
		boolean selected = row == -1 ? false : true;
		String enableDisableText = "Enable";
		
		if (selected)
		{
			IActionDesc rule = wndTable.getTableModel().getItem(row);
			
			enableDisableText = rule.isActive() ? "Disable" : "Enable";
		}
		
		// Row 0 turns Move up off and the last row turns Move down off; both are also forced off
		// below when no row was hit.
		boolean enableButtonUp = row == 0 ? false : true;
		boolean enableButtonDown = row == wndTable.getRowCount() - 1 ? false : true;
		
		// A fresh menu each time, so its labels and enabled states match the row clicked rather
		// than the shared Actions popup.
		final JPopupMenu popup = new JPopupMenu();
		JMenuItem mi;
		
		mi = new JMenuItem("Add rule...");
		mi.addActionListener(new ButtonAddNewActionListener());
		popup.add(mi);
		
		popup.addSeparator();
		mi = new JMenuItem("Edit...");
		mi.addActionListener(new ButtonEditActionListener());
		mi.setEnabled(selected);
		popup.add(mi);
		
		mi = new JMenuItem("Clone");
		mi.addActionListener(new ButtonCloneActionListener());
		mi.setEnabled(selected);
		popup.add(mi);
		
		mi = new JMenuItem("Remove");
		mi.addActionListener(new ButtonRemoveActionListener());
		mi.setEnabled(selected);
		popup.add(mi);
		
		popup.addSeparator();
		mi = new JMenuItem(enableDisableText);
		mi.addActionListener(new ButtonEnableDisableActionListener());
		mi.setEnabled(selected);
		popup.add(mi);
		mi = new JMenuItem("Enable all");
		mi.addActionListener(new ButtonEnableDisableAllActionListener(true));
		popup.add(mi);
		mi = new JMenuItem("Disable all");
		mi.addActionListener(new ButtonEnableDisableAllActionListener(false));
		popup.add(mi);
		
		popup.addSeparator();
		mi = new JMenuItem("Move up");
		mi.addActionListener(new ButtonMoveUpDownActionListener(true));
		mi.setEnabled(selected == false ? false : enableButtonUp);
		popup.add(mi);
		mi = new JMenuItem("Move down");
		mi.addActionListener(new ButtonMoveUpDownActionListener(false));
		mi.setEnabled(selected == false ? false : enableButtonDown);
		popup.add(mi);
		
		return popup;
	}
	
	private final class ButtonMoveUpDownActionListener implements ActionListener
	{
		private boolean moveUp;
		
		public ButtonMoveUpDownActionListener(boolean moveUp)
		{
			this.moveUp = moveUp;
		}
		
		@Override
		public void actionPerformed(ActionEvent e)
		{
			try
			{
				// Moving works as remove then reinsert one step away: with rules A, B, C and B at
				// row 1, moving up removes B leaving A, C and inserts it at 0, giving B, A, C. The
				// edge rows are kept out of reach by the disabled Move Up and Move Down controls.
				int selectedRow = wndTable.getSelectedRow();
				IActionDesc item = wndTable.getTableModel().getItem(selectedRow);
				
				wndTable.getTableModel().removeItem(selectedRow);
				
				if (moveUp)
				{
					--selectedRow;
				}
				else
				{
					++selectedRow;
				}
				
				wndTable.getTableModel().addItem(selectedRow, item);
				
				// Moves the selection to the rule's new index, so repeated presses keep moving the
				// same rule and the controls reflect its new place.
				wndTable.changeSelection(selectedRow, 0, true, false);
			}
			catch (Exception ex)
			{
				Context.getInstance().get(IUIMessageHandler.class).showException(ex);
			}
		}
	}
	
	private final class ButtonEnableDisableAllActionListener implements ActionListener
	{
		private boolean value;
		
		public ButtonEnableDisableAllActionListener(boolean value)
		{
			this.value = value;
		}
		
		@Override
		public void actionPerformed(ActionEvent e)
		{
			try
			{
				// Every row gets the same value in the active column. With no rows, nothing changes.
				for (int index = 0; index < wndTable.getTableModel().getRowCount(); ++index)
				{
					// The value goes through the model's setValueAt on the active column rather
					// than onto the rule objects directly.
					wndTable.getTableModel().setValueAt(value, index, RulesGroupsTableModel.COL_ACTIVE);
				}
			}
			catch (Exception ex)
			{
				Context.getInstance().get(IUIMessageHandler.class).showException(ex);
			}
		}
	}
	
	private final class ButtonEnableDisableActionListener implements ActionListener
	{
		@Override
		public void actionPerformed(ActionEvent e)
		{
			try
			{
				int row = wndTable.getSelectedRow();
				// Rows are cast to DisclaimerRule, so the table must hold only rules of that type.
				DisclaimerRule rule = (DisclaimerRule) wndTable.getTableModel().getItem(row);
				
				rule.setActive(rule.isActive() ? false : true);
				
				// The rule was changed directly, not through the model, so the model must be told;
				// a full data-changed event also clears the JTable selection.
				wndTable.getTableModel().fireTableDataChanged();
				
				// Restores the selection cleared by the data-changed event, which also re-runs
				// updateControlsState and flips the menu label.
				wndTable.changeSelection(row, 0, true, false);
			}
			catch (Exception ex)
			{
				Context.getInstance().get(IUIMessageHandler.class).showException(ex);
			}
		}
	}

	/**
	 * Builds a seven-page wizard (disclaimer, conditions, exceptions, position, no duplicates,
	 * next rule, name) over a clone of the rule, so Cancel leaves the passed rule untouched. On OK
	 * the page results are written onto the passed rule itself and that same object is returned;
	 * otherwise null is returned. In edit mode the returned object is the one already in the
	 * table.
	 */
	private DisclaimerRule openRuleWizard(DisclaimerRule rule, boolean edit) throws CloneNotSupportedException
	{
		IUIEnvContext env = Context.getInstance().get(IUIEnvContext.class);
		DisclaimerRule clone = rule.clone();
		DlgRuleWizard wizard = new DlgRuleWizard(Context.getInstance(), env.getMainFrame());
		String title = edit ? ("Edit Disclaimer Rule - [" + rule.getActionName() + "]") : "Add Disclaimer Rule";
		
		wizard.setTitle(title);
		
		wizard.setPresentationType(WizardPresentationType.DESCRIPTION_ON_TOP);
		
		// One container is shared by the disclaimer and both requirement pages to carry the LDAP
		// settings.
		IServicesContainer data = new ServicesContainer();
		
		data.put(ILdapSettings.class, ldapSettings);
		
		WizardPageDisclaimer pageDisclaimer = new WizardPageDisclaimer(Context.getInstance(), "Disclaimer", templates, data);
		
		// The disclaimer page and the position page below are both given the clone's actions
		// collection; the position is copied onto the action only after OK.
		pageDisclaimer.setAction(clone.getActions());
		pageDisclaimer.setInsertVariablesButtonVisible(false);
		
		wizard.addPage(pageDisclaimer);
		
		WizardPageReq pageConditions = new WizardPageReq(Context.getInstance(), "Conditions", "condition", "condition", data);
		
		pageConditions.setDescription("Rule conditions are used to define when disclaimer should be added to message.");
		pageConditions.setLabelAllAny("Add disclaimer when:", 'd');
		// The wizard refuses to finish with an empty conditions list; the exceptions page sets no
		// such minimum.
		pageConditions.setAtLeastOneReq(true, "Rule conditions cannot be empty.");
		pageConditions.setReqCollection(clone.getConditions());
		pageConditions.addReqDescMenuPosition(new MessagesAllReqDesc());
		// Each page gets its own freshly built sender and recipient submenu collections, since the
		// helpers create new ones per call.
		pageConditions.addReqDescCollectionMenuPosition("Message Sender Is...", createMessageSenderRequirements());
		pageConditions.addReqDescCollectionMenuPosition("Message Recipient Is...", createMessageRecipientsRequirements());
		pageConditions.addReqDescMenuPosition(new MessageHeaderReqDesc());
		pageConditions.addReqDescMenuPosition(new MessageKeywordSearchingReqDesc());
		pageConditions.addSeparatorMenuPosition();
		// The time-range menu entry starts with a range from now to one day later.
		pageConditions.addReqDescMenuPosition(new TimeRangeReqDesc(new Date(), DateHelper.addDays(new Date(), 1)));
		
		wizard.addPage(pageConditions);

		WizardPageReq pageExceptions = new WizardPageReq(Context.getInstance(), "Exceptions", "exception", "exception", data);
		
		pageExceptions.setReqCollection(clone.getExceptions());
		pageExceptions.setDescription("Rule exceptions are used to define when disclaimer should be skipped.");
		pageExceptions.setLabelAllAny("Skip disclaimer when:", 'd');
		pageExceptions.addReqDescCollectionMenuPosition("Message Sender Is...", createMessageSenderRequirements());
		pageExceptions.addReqDescCollectionMenuPosition("Message Recipient Is...", createMessageRecipientsRequirements());
		pageExceptions.addReqDescMenuPosition(new MessageHeaderReqDesc());
		pageExceptions.addReqDescMenuPosition(new MessageKeywordSearchingReqDesc());
		pageExceptions.addSeparatorMenuPosition();
		pageExceptions.addReqDescMenuPosition(new TimeRangeReqDesc(new Date(), DateHelper.addDays(new Date(), 1)));
		// The exceptions page, like the next-rule page, is flagged as advanced.
		pageExceptions.setAdvanced(true);
		
		
		wizard.addPage(pageExceptions);

		WizardPageDisclaimerPosition pageDisclaimerPosition = new WizardPageDisclaimerPosition(Context.getInstance());
		
		pageDisclaimerPosition.setSettings(clone.getActions());
		
		wizard.addPage(pageDisclaimerPosition);
		
		WizardPageNoDuplicates duplicatesPage = new WizardPageNoDuplicates(Context.getInstance());
		
		duplicatesPage.setSettings(clone.getDisclaimerNoDuplicates());
		
		wizard.addPage(duplicatesPage);
		
		WizardPageNext pageNext = new WizardPageNext(Context.getInstance());
		
		pageNext.setNextRule(clone.getNextAction());
		pageNext.setAdvanced(true);
		
		wizard.addPage(pageNext);
		
		WizardPageName pageName = new WizardPageName(Context.getInstance());
		
		pageName.setRuleActive(clone.isActive());
		pageName.setRuleName(clone.getActionName());
		pageName.setRuleDescription(clone.getActionDescription());
		
		wizard.addPage(pageName);
		
		if (wizard.showDialog() != DialogResult.OK)
		{
			return null;
		}
		
		IActionDescCollection disclaimerActions = pageDisclaimer.getAction();
		
		// The chosen position is applied only when the disclaimer page yields exactly one action,
		// and that action is cast to AddDisclaimerActionDesc.
		if (disclaimerActions != null && disclaimerActions.size() == 1)
		{
			AddDisclaimerActionDesc addDisclaimerAction = (AddDisclaimerActionDesc) disclaimerActions.getFirst();
			
			if (addDisclaimerAction != null)
			{
				addDisclaimerAction.setPositionType(pageDisclaimerPosition.getSettings());
			}
		}
		
		rule.setActions(disclaimerActions);
		// The templates field is replaced with the page's collection, so edits made to templates
		// in the wizard become the panel's shared set.
		templates = pageDisclaimer.getTemplates();
		
		rule.setConditions(pageConditions.getRequirementsCollection());
		rule.setExceptions(pageExceptions.getRequirementsCollection());
		rule.setNextAction(pageNext.getNextRule());
		rule.setActionName(pageName.getRuleName());
		rule.setActionDescription(pageName.getRuleDescription());
		rule.setDisclaimerNoDuplicates(duplicatesPage.getSettings());
		// Every wizard result, active flag included, goes onto the original rule, not the clone
		// the pages edited.
		rule.setActive(pageName.isRuleActive());
		
		return rule;
	}
	
	public TemplatesDescCollection getTemplatesDescCollection()
	{
		// The reference changes after each accepted wizard, so a value read earlier may no longer
		// be the current collection.
		return templates;
	}
	
	public void setTemplatesDescCollection(TemplatesDescCollection templates)
	{
		this.templates = templates;
	}

	private IReqDescCollection createMessageSenderRequirements()
	{
		// Builds three menu entries in order, email address, user and in group, each labelled
		// under the "menu" display key; a new collection is created on every call.
		IReqDescCollection messageSenderConditionsCol = new ReqDescCollection();
		MessageSenderReqDesc messageSenderReqDesc = new MessageSenderReqDesc();

		messageSenderReqDesc.setDisplayName("menu", "Email address");

		messageSenderConditionsCol.add(messageSenderReqDesc);

		MessageSenderIsUserReqDesc messageSenderIsUserReqDesc = new MessageSenderIsUserReqDesc();

		messageSenderIsUserReqDesc.setDisplayName("menu", "User");

		messageSenderConditionsCol.add(messageSenderIsUserReqDesc);

		MessageSenderIsInGroupReqDesc messageSenderIsInGroupReqDesc = new MessageSenderIsInGroupReqDesc();

		messageSenderIsInGroupReqDesc.setDisplayName("menu", "In group");

		messageSenderConditionsCol.add(messageSenderIsInGroupReqDesc);

		return messageSenderConditionsCol;
	}

	private IReqDescCollection createMessageRecipientsRequirements()
	{
		// Recipient counterpart of the sender list, with the same three entries and labels in the
		// same order.
		IReqDescCollection messageRecipientConditionsCol = new ReqDescCollection();
		MessageRecipientReqDesc messageRecipientReqDesc = new MessageRecipientReqDesc();

		messageRecipientReqDesc.setDisplayName("menu", "Email address");

		messageRecipientConditionsCol.add(messageRecipientReqDesc);

		MessageRecipientIsUserReqDesc messageRecipientIsUserReqDesc = new MessageRecipientIsUserReqDesc();

		messageRecipientIsUserReqDesc.setDisplayName("menu", "User");

		messageRecipientConditionsCol.add(messageRecipientIsUserReqDesc);

		MessageRecipientIsInGroupReqDesc messageRecipientIsInGroupReqDesc = new MessageRecipientIsInGroupReqDesc();

		messageRecipientIsInGroupReqDesc.setDisplayName("menu", "In group");

		messageRecipientConditionsCol.add(messageRecipientIsInGroupReqDesc);

		return messageRecipientConditionsCol;
	}	
	
	private final class ButtonAddNewActionListener implements ActionListener
	{
		@Override
		public void actionPerformed(ActionEvent arg0)
		{
			try
			{
				IUIEnvContext env = Context.getInstance().get(IUIEnvContext.class);
				
				// Under a demo licence an info dialog is shown first, and adding continues only
				// when the table has no rules yet.
				if (license != null)
				{
					switch (license.getType())
					{
						case Demo:
							DlgDemoInfo dlg = new DlgDemoInfo(env.getMainFrame());
							
							dlg.setLocationRelativeTo(null);
							dlg.showDialog();
							
							if (wndTable.getTableModel().getRowCount() > 0)
							{
								return;
							}
					}
				}
				
				// A new rule starts with a placeholder name and goes through the wizard in add
				// mode; Cancel yields null and nothing is added.
				DisclaimerRule rule = openRuleWizard(new DisclaimerRule("Sample Rule Name"), false);
				
				if (rule == null)
				{
					return;
				}

				wndTable.getTableModel().addItem(rule);
				
				// New rules are appended, so the last row is selected to show the one just added.
				wndTable.changeSelection(wndTable.getRowCount() - 1, 0, true, false);
			}
			catch (Exception ex)
			{
				Context.getInstance().get(IUIMessageHandler.class).showException(ex);
			}
		}
	}
	
	private final class ButtonActionsActionListener implements ActionListener
	{
		@Override
		public void actionPerformed(ActionEvent e)
		{
			try
			{
				JButton button = (JButton) e.getSource();
				
				// Drops the shared popup just under the button by using the button height as the y
				// offset.
				wndPopupMenuActions.show(button, 0, button.getHeight());
			}
			catch (Exception ex)
			{
				Context.getInstance().get(IUIMessageHandler.class).showException(ex);
			}
		}
	}
	
	private final class ButtonEditActionListener implements ActionListener
	{
		@Override
		public void actionPerformed(ActionEvent ev)
		{
			try
			{
				editRule();
			}
			catch (Exception ex)
			{
				Context.getInstance().get(IUIMessageHandler.class).showException(ex);
			}
		}
	}
	
	private final class ButtonCloneActionListener implements ActionListener
	{
		@Override
		public void actionPerformed(ActionEvent e)
		{
			// The cast assumes the event comes from a menu item, which holds for both places this
			// listener is attached.
			JMenuItem source = (JMenuItem) e.getSource();
			
			try
			{
				IUIEnvContext env = Context.getInstance().get(IUIEnvContext.class);
				
				if (license != null)
				{
					switch (license.getType())
					{
						case Demo:
							DlgDemoInfo dlg = new DlgDemoInfo(env.getMainFrame());
							
							dlg.setLocationRelativeTo(null);
							dlg.showDialog();
							
							// Same demo gate as adding: with at least one rule present, cloning
							// stops after the info dialog.
							if (wndTable.getTableModel().getRowCount() > 0)
							{
								return;
							}
					}
				}
				
				WaitCursor.show(source);
				
				int row = wndTable.getSelectedRow();
				DisclaimerRule rule = (DisclaimerRule) wndTable.getTableModel().getItem(row);
				// The copy is named after the original, so "Footer" becomes "Clone of Footer".
				DisclaimerRule clone = rule.clone();
				
				clone.setActionName(String.format("Clone of %s", rule.getActionName()));
				
				AddDisclaimerActionDesc desc = (AddDisclaimerActionDesc) clone.getActions().getFirst();
				TemplateDesc template = templates.getTemplate(desc.getTemplateId());
				// The template of the rule's first action is cloned as well and the copy's id is
				// written into the cloned action, so the new rule refers to its own template
				// entry.
				TemplateDesc templateClone = template.clone();
				
				desc.setTemplateId(templateClone.getId());
				
				// The copied template joins the shared collection before the cloned rule is
				// appended at the end and selected.
				templates.add(templateClone);
				
				wndTable.getTableModel().addItem(clone);
				wndTable.changeSelection(wndTable.getRowCount() - 1, 0, true, false);
			}
			catch (Exception ex)
			{
				Context.getInstance().get(IUIMessageHandler.class).showException(ex);
			}
			finally
			{
				// Runs on every exit path, including an early demo return or an exception, so the
				// wait cursor never stays on screen.
				WaitCursor.hide();
			}
		}
	}
	
	private final class ButtonRemoveActionListener implements ActionListener
	{
		@Override
		public void actionPerformed(ActionEvent ev)
		{
			try
			{
				IUIEnvContext env = Context.getInstance().get(IUIEnvContext.class);
				int option = JOptionPane.showConfirmDialog(env.getMainFrame(), "Are you sure you want to remove selected rule?", env.getAppName(), JOptionPane.YES_NO_OPTION);
				
				// Choosing No or closing the dialog leaves the rule in place.
				if (JOptionPane.YES_OPTION != option)
				{
					return;
				}
				
				int row = wndTable.getSelectedRow();
				IActionDesc rule = wndTable.getTableModel().getItem(row);
				// The template referenced by the rule's first action is dropped from the shared
				// collection before the row itself is removed.
				AddDisclaimerActionDesc desc = (AddDisclaimerActionDesc) rule.getActions().getFirst();
				
				templates.removeTemplate(desc.getTemplateId());
				
				wndTable.getTableModel().removeItem(row);
				
				// Keeps the selection at the same index unless the last row was removed: with
				// three rows, removing row 2 leaves two and selects row 1, while removing row 0
				// selects the new row 0; removing the only rule gives -1.
				int newSelectedRow = row >= wndTable.getRowCount() ? wndTable.getRowCount() - 1 : row;
				
				wndTable.changeSelection(newSelectedRow, 0, true, false);
			}
			catch (Exception ex)
			{
				Context.getInstance().get(IUIMessageHandler.class).showException(ex);
			}
		}
	}
	
	private void editRule() throws CloneNotSupportedException
	{
		int row = wndTable.getSelectedRow();
		
		// With no selection or a stale index, nothing opens.
		if (row >= 0 && row < wndTable.getRowCount())
		{
			DisclaimerRule rule = (DisclaimerRule) wndTable.getTableModel().getItem(row);
			DisclaimerRule result = openRuleWizard(rule, true);
			
			if (result == null)
			{
				return;
			}
			
			// openRuleWizard changed the rule in place, so the explicit row-updated event is what
			// repaints the row and triggers the dirty notice.
			wndTable.getTableModel().setItem(row, result);
			wndTable.getTableModel().fireTableRowsUpdated(row, row);
		}
	}
}
