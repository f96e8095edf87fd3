package msh.app.lib.ui.wizard;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import msh.lib.base.iface.IContext;
import msh.lib.base.iface.IUIMessageHandler;
import msh.lib.ui.WebBrowserHelper;
import msh.lib.ui.dlg.DialogResult;
import msh.lib.ui.dlg.DlgBase;

/**
 * Wizard of rule pages: the list of pages on the left, the current page on the right, Back/Next
 * to move, a checkbox showing the advanced pages. OK asks every page's beforeApply in order and
 * stays open on the first false; then every page's apply runs and the dialog closes with OK.
 */
public class DlgRuleWizard extends DlgBase {

	private static final long serialVersionUID = -6297140587395618125L;
	private final IContext context;
	private final List<IWizardPage> pages = new ArrayList<IWizardPage>();
	private final List<IWizardPage> visiblePages = new ArrayList<IWizardPage>();
	private final DefaultListModel<String> listModel = new DefaultListModel<String>();
	private final CardLayout cardLayout = new CardLayout();
	private final JPanel wndPanelPages = new JPanel(cardLayout);
	private final JList<String> wndListPages = new JList<String>(listModel);
	private final JCheckBox wndCheckBoxAdvanced = new JCheckBox("Show advanced pages");
	private final JButton wndButtonHelp = new JButton("Help");
	private final JButton wndButtonBack = new JButton("< Back");
	private final JButton wndButtonNext = new JButton("Next >");
	private WizardPresentationType presentationType;
	private IWizardPage currentPage;
	private boolean updatingList;

	public DlgRuleWizard(IContext context, JFrame owner) {
		super(owner);
		this.context = context;

		setSize(new Dimension(760, 560));
		setMinimumSize(new Dimension(600, 440));
		setLocationRelativeTo(owner);
		getContentPane().setLayout(new BorderLayout(0, 0));

		wndListPages.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		wndListPages.addListSelectionListener(new ListPagesSelectionListener());
		JScrollPane scrollPane = new JScrollPane(wndListPages);
		scrollPane.setPreferredSize(new Dimension(150, 10));
		getContentPane().add(scrollPane, BorderLayout.WEST);

		wndPanelPages.setBorder(BorderFactory.createEmptyBorder(0, 6, 0, 0));
		getContentPane().add(wndPanelPages, BorderLayout.CENTER);

		JPanel panelBottom = new JPanel(new BorderLayout(0, 0));
		getContentPane().add(panelBottom, BorderLayout.SOUTH);

		JPanel panelLeft = new JPanel(new FlowLayout(FlowLayout.LEFT));
		wndCheckBoxAdvanced.setMnemonic('a');
		wndCheckBoxAdvanced.addActionListener(new CheckBoxAdvancedAction());
		panelLeft.add(wndCheckBoxAdvanced);
		panelBottom.add(panelLeft, BorderLayout.WEST);

		JPanel panelRight = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		wndButtonHelp.addActionListener(new ButtonHelpAction());
		panelRight.add(wndButtonHelp);
		wndButtonBack.setMnemonic('b');
		wndButtonBack.addActionListener(new ButtonMoveAction(-1));
		panelRight.add(wndButtonBack);
		wndButtonNext.setMnemonic('n');
		wndButtonNext.addActionListener(new ButtonMoveAction(1));
		panelRight.add(wndButtonNext);
		JButton wndButtonOK = new JButton("OK");
		wndButtonOK.addActionListener(new ButtonOKAction());
		panelRight.add(wndButtonOK);
		JButton wndButtonCancel = new JButton("Cancel");
		wndButtonCancel.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				close(DialogResult.Cancel);
			}
		});
		panelRight.add(wndButtonCancel);
		panelBottom.add(panelRight, BorderLayout.EAST);
		getRootPane().setDefaultButton(wndButtonOK);
	}

	public void setPresentationType(WizardPresentationType type) {
		presentationType = type;
		for (IWizardPage page : pages) {
			page.setPresentationType(type);
		}
	}

	/**
	 * Pages are listed in the order they are added. The page must be a Swing component.
	 */
	public void addPage(IWizardPage page) {
		pages.add(page);
		wndPanelPages.add((Component) page, String.valueOf(pages.size() - 1));
		if (presentationType != null) {
			page.setPresentationType(presentationType);
		}
		updatePages();
	}

	/** The pages the list shows now: all when advanced pages are shown, else the others. */
	public List<IWizardPage> getVisiblePages() {
		return new ArrayList<IWizardPage>(visiblePages);
	}

	public IWizardPage getCurrentPage() {
		return currentPage;
	}

	public void setShowAdvanced(boolean show) {
		wndCheckBoxAdvanced.setSelected(show);
		updatePages();
	}

	public boolean isShowAdvanced() {
		return wndCheckBoxAdvanced.isSelected();
	}

	/** Shows the page; an advanced page turns the advanced pages on first. */
	public void showPage(IWizardPage page) {
		if (!visiblePages.contains(page)) {
			setShowAdvanced(true);
		}
		currentPage = page;
		cardLayout.show(wndPanelPages, String.valueOf(pages.indexOf(page)));
		int index = visiblePages.indexOf(page);
		updatingList = true;
		wndListPages.setSelectedIndex(index);
		updatingList = false;
		wndButtonBack.setEnabled(index > 0);
		wndButtonNext.setEnabled(index < visiblePages.size() - 1);
		wndButtonHelp.setEnabled(page.getHelpUrl() != null);
	}

	/** Moves by the given number of visible pages; false when there is no page there. */
	public boolean move(int step) {
		int index = visiblePages.indexOf(currentPage) + step;
		if (index < 0 || index >= visiblePages.size()) {
			return false;
		}
		showPage(visiblePages.get(index));
		return true;
	}

	/**
	 * The OK button's logic: every page's beforeApply in the order added; the first false shows
	 * that page and leaves the wizard open. Otherwise every page's apply runs and the wizard
	 * closes with OK. Returns whether it closed.
	 */
	public boolean applyPages() {
		for (IWizardPage page : pages) {
			if (!page.beforeApply()) {
				showPage(page);
				return false;
			}
		}
		for (IWizardPage page : pages) {
			page.apply();
		}
		close(DialogResult.OK);
		return true;
	}

	private void updatePages() {
		visiblePages.clear();
		for (IWizardPage page : pages) {
			if (!page.isAdvanced() || wndCheckBoxAdvanced.isSelected()) {
				visiblePages.add(page);
			}
		}
		updatingList = true;
		listModel.clear();
		for (IWizardPage page : visiblePages) {
			listModel.addElement(page.getWizardPageName());
		}
		updatingList = false;
		// A hidden current page gives way to the first listed one.
		if (currentPage == null || !visiblePages.contains(currentPage)) {
			currentPage = visiblePages.isEmpty() ? null : visiblePages.get(0);
		}
		if (currentPage != null) {
			showPage(currentPage);
		}
	}

	private void showException(Exception ex) {
		context.get(IUIMessageHandler.class).showException(ex);
	}

	private final class ListPagesSelectionListener implements ListSelectionListener {
		@Override
		public void valueChanged(ListSelectionEvent e) {
			try {
				int index = wndListPages.getSelectedIndex();
				if (!updatingList && index >= 0) {
					showPage(visiblePages.get(index));
				}
			} catch (Exception ex) {
				showException(ex);
			}
		}
	}

	private final class CheckBoxAdvancedAction implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent e) {
			try {
				updatePages();
			} catch (Exception ex) {
				showException(ex);
			}
		}
	}

	private final class ButtonMoveAction implements ActionListener {
		private final int step;

		public ButtonMoveAction(int step) {
			this.step = step;
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			try {
				move(step);
			} catch (Exception ex) {
				showException(ex);
			}
		}
	}

	private final class ButtonOKAction implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent e) {
			try {
				applyPages();
			} catch (Exception ex) {
				showException(ex);
			}
		}
	}

	private final class ButtonHelpAction implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent e) {
			try {
				WebBrowserHelper.browseUrl(currentPage.getHelpUrl());
			} catch (Exception ex) {
				showException(ex);
			}
		}
	}
}
