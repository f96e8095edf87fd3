/*
 * Shows one server's events in three tabs and talks to the server only through the shared
 * DataDispatcher. Each user action sends a DataRequest for this server and sets RECEIVING_DATA,
 * invoke drops replies that belong to other servers, and the receive methods apply each reply
 * type. A refresh sends an EventsCountReq; its reply refills both page lists and the message list,
 * then asks for the newest general and settings page. The filling flag mutes the page combos while
 * they are refilled, and dispose unregisters the panel and closes the last message dialog.
 */
package msh.app.lib.ui.panel.content.events;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.List;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;

import msh.app.lib.ServerDescTest;
import msh.lib.base.MshException;
import msh.lib.base.dispatcher.iface.IDispatchCmd;
import msh.lib.base.helpers.FsUtils;
import msh.lib.base.iface.IContext;
import msh.lib.base.iface.IServerDesc;
import msh.lib.base.iface.IUIEnvContext;
import msh.lib.base.iface.IUIMessageHandler;
import msh.lib.ui.ContentPanelState;
import msh.lib.ui.dlg.DlgMoreInfo;
import msh.lib.ui.panel.AbstractContentPanel;
import msh.lib.ui.panel.datareq.DataDispatcher;
import msh.lib.ui.panel.datareq.DataRequest;
import msh.lib.ui.panel.datareq.EnumRequestType;

/**
 * Events of one server: pages of general and settings events, the message events (filtered on
 * request; one opens in DlgMoreInfo) and the download of the server's logs.
 */
public class EventsHistoryPanel extends AbstractContentPanel {

	private static final long serialVersionUID = -6473291503384802811L;

	private final IContext context;
	private final IServerDesc serverDesc;
	private final TransformTextMessageLogToHtml transform;

	JTextField wndTextInfo = new JTextField(40);
	private JPanel wndPanelButtons = new JPanel(new FlowLayout(FlowLayout.LEFT));
	private JTabbedPane wndTabs = new JTabbedPane();
	JComboBox<String> wndComboGeneralPages = new JComboBox<String>();
	private JComboBox<String> wndComboSettingsPages = new JComboBox<String>();
	JTextArea wndTextGeneral = new JTextArea();
	private JTextArea wndTextSettings = new JTextArea();
	JTextField wndTextFilter = new JTextField(24);
	JList<String> wndListMessages = new JList<String>();

	JButton wndButtonDownloadLogs = new JButton("Download Logs");
	JButton wndButtonFilter = new JButton("Filter");
	JButton wndButtonOpen = new JButton("Open...");

	/** True while the page lists are filled, so filling them asks for nothing. */
	private boolean filling = false;

	/** The last message event shown. */
	DlgMoreInfo dlgMessage;

	/**
	 * Builds the whole layout once and registers with the data dispatcher last; nothing is asked
	 * for until update runs.
	 */
	public EventsHistoryPanel(IContext context, IServerDesc serverDesc, TransformTextMessageLogToHtml transform) {
		this.context = context;
		this.serverDesc = serverDesc;
		this.transform = transform;

		setLayout(new BorderLayout(0, 5));

		JButton wndButtonRefresh = new JButton("Refresh");
		wndButtonRefresh.addActionListener(new ButtonRefreshAction());
		wndPanelButtons.add(wndButtonRefresh);
		wndButtonDownloadLogs.addActionListener(new ButtonDownloadLogsAction());
		wndPanelButtons.add(wndButtonDownloadLogs);

		JPanel top = new JPanel(new BorderLayout());
		top.add(wndPanelButtons, BorderLayout.NORTH);
		top.add(wndTextInfo, BorderLayout.SOUTH);
		// a field, so that a long path can be read and copied
		wndTextInfo.setEditable(false);
		wndTextInfo.setBorder(new EmptyBorder(0, 10, 0, 10));
		add(top, BorderLayout.NORTH);

		wndComboGeneralPages.addActionListener(new ComboPageAction());
		wndComboSettingsPages.addActionListener(new ComboPageAction());
		wndTabs.addTab("General Events", createPagePanel(wndComboGeneralPages, wndTextGeneral));
		wndTabs.addTab("Settings Events", createPagePanel(wndComboSettingsPages, wndTextSettings));

		JPanel messages = new JPanel(new BorderLayout());
		JPanel filter = new JPanel(new FlowLayout(FlowLayout.LEFT));
		filter.add(new JLabel("Filter:"));
		filter.add(wndTextFilter);
		wndButtonFilter.addActionListener(new ButtonFilterAction());
		// Pressing Enter in the filter field runs the same filter as the button.
		wndTextFilter.addActionListener(new ButtonFilterAction());
		filter.add(wndButtonFilter);
		wndButtonOpen.addActionListener(new ButtonOpenAction());
		filter.add(wndButtonOpen);
		messages.add(filter, BorderLayout.NORTH);
		wndListMessages.addMouseListener(new MouseListMessagesAction());
		messages.add(new JScrollPane(wndListMessages), BorderLayout.CENTER);
		wndTabs.addTab("Message Events", messages);
		wndTabs.setPreferredSize(new Dimension(500, 350));
		add(wndTabs, BorderLayout.CENTER);

		DataDispatcher.getInstance().registerSender(this);
	}

	/**
	 * Lays out a page combo above a read-only scrolled text area; the combo and area are the
	 * caller's fields, filled later by setPages and setText.
	 */
	private static JPanel createPagePanel(JComboBox<String> combo, JTextArea text) {
		JPanel panel = new JPanel(new BorderLayout());
		JPanel pages = new JPanel(new FlowLayout(FlowLayout.LEFT));
		pages.add(new JLabel("Page:"));
		pages.add(combo);
		panel.add(pages, BorderLayout.NORTH);
		text.setEditable(false);
		panel.add(new JScrollPane(text), BorderLayout.CENTER);
		return panel;
	}

	@Override
	public String getTitle() {
		return "Events History";
	}

	/**
	 * Asks for the event lists again; a test server has none.
	 */
	@Override
	public void update() throws Exception {
		// A test server hides the tabs and the buttons and sends nothing; a real server shows them
		// again, since each call sets visibility afresh.
		boolean test = serverDesc instanceof ServerDescTest;
		wndTabs.setVisible(!test);
		wndPanelButtons.setVisible(!test);
		if (test) {
			wndTextInfo.setText("A test server has no events: there is nothing to show.");
			setState(ContentPanelState.NORMAL);
			return;
		}
		// The reply lands in receive(EventsCountReq), which then asks for the page contents.
		send(new EventsCountReq(serverDesc));
	}

	@Override
	public void dispose() {
		DataDispatcher.getInstance().unregisterSender(this);
		if (dlgMessage != null) {
			dlgMessage.dispose();
		}
	}

	/**
	 * Replies for other servers are not this page's.
	 */
	@Override
	public void invoke(IDispatchCmd cmd) throws Exception {
		// Servers are compared by identity, so a reply only counts when it carries this very
		// descriptor; commands that are not DataRequests always pass on.
		if (cmd instanceof DataRequest && ((DataRequest) cmd).getServerDesc() != serverDesc) {
			return;
		}
		super.invoke(cmd);
	}

	/**
	 * Every request goes through here, so the page shows RECEIVING_DATA until a receive method
	 * sets it back through answered.
	 */
	private void send(DataRequest req) throws Exception {
		setState(ContentPanelState.RECEIVING_DATA);
		DataDispatcher.getInstance().sendRequest(req);
	}

	/**
	 * @return false (after showing the error) when the request failed.
	 */
	private boolean answered(DataRequest req) {
		// An ERROR reply puts the page in the error state, wrapping a non-MshException into one;
		// any other type counts as answered and sets NORMAL.
		if (req.getType() == EnumRequestType.ERROR) {
			Exception ex = req.getException();
			setState(ContentPanelState.ERROR, ex instanceof MshException ? (MshException) ex : new MshException(ex));
			return false;
		}
		setState(ContentPanelState.NORMAL);
		return true;
	}

	private void receive(EventsCountReq req) throws Exception {
		if (!answered(req)) {
			return;
		}
		wndTextInfo.setText("");
		// Set before the lists are replaced: setModel and setSelectedIndex fire the combos' action
		// events, and without the flag each would send a page request on top of the two sent
		// below. The finally keeps the flag from sticking if filling throws.
		filling = true;
		try {
			setPages(wndComboGeneralPages, req.getGeneralEventsPages());
			setPages(wndComboSettingsPages, req.getSettingsEventsPages());
		} finally {
			filling = false;
		}
		setMessages(req.getMessagesEvents());
		// Old page text is cleared so no stale page shows when a list came back empty and no
		// request follows.
		wndTextGeneral.setText("");
		wndTextSettings.setText("");
		// the newest page of each list is shown at once
		if (wndComboGeneralPages.getItemCount() > 0) {
			// The selected item is the last page, chosen by setPages.
			send(new GeneralEventsReq(serverDesc, (String) wndComboGeneralPages.getSelectedItem()));
		}
		if (wndComboSettingsPages.getItemCount() > 0) {
			send(new SettingsEventsReq(serverDesc, (String) wndComboSettingsPages.getSelectedItem()));
		}
	}

	private void receive(GeneralEventsReq req) {
		if (answered(req)) {
			// A null list shows as an empty page.
			setText(wndTextGeneral, req.getGeneralEvents());
		}
	}

	private void receive(SettingsEventsReq req) {
		if (answered(req)) {
			setText(wndTextSettings, req.getEvents());
		}
	}

	private void receive(MessageEventsByFilterReq req) {
		if (answered(req)) {
			setMessages(req.getEvents());
		}
	}

	private void receive(MessageEventReq req) {
		if (!answered(req)) {
			return;
		}
		// Only one dialog is kept in dlgMessage: the one shown before is disposed before the new
		// one opens.
		if (dlgMessage != null) {
			dlgMessage.dispose();
		}
		// not modal: several events may stay open beside the page
		dlgMessage = new DlgMoreInfo(context);
		dlgMessage.setTitle(req.getId());
		dlgMessage.setInfo(transform.transform(req.getValue(), req.getBody()));
		dlgMessage.setModal(false);
		dlgMessage.setVisible(true);
	}

	private void receive(LogFilesReq req) {
		if (!answered(req)) {
			// On error the status line says so, besides the error state set by answered.
			wndTextInfo.setText("The logs were not downloaded.");
			return;
		}
		File newest = null;
		// The reply carries no file name, so the newest .tgz in the server's logs folder is taken
		// as the one just stored. listFiles gives null when the folder does not exist, handled
		// below as an empty array.
		File[] files = new File(getLogsDirPath()).listFiles((dir, name) -> name.endsWith(".tgz"));
		for (File file : files == null ? new File[0] : files) {
			// The greater-or-equal test lets a later file with the same modification time replace
			// an earlier one; e.g. files dated 10 and 12 give the one dated 12.
			if (newest == null || file.lastModified() >= newest.lastModified()) {
				newest = file;
			}
		}
		wndTextInfo.setText(newest == null ? "No logs were stored." : String.format("Logs stored in %s", newest.getAbsolutePath()));
	}

	/**
	 * Package-visible; builds the path from the settings folder of the UI environment, then
	 * servers, the server id and logs.
	 */
	String getLogsDirPath() {
		IUIEnvContext env = context.get(IUIEnvContext.class);
		return FsUtils.combinePath(env.getAppSettingsDirPath(), "servers", serverDesc.getId(), "logs");
	}

	private static void setPages(JComboBox<String> combo, List<String> pages) {
		// A null list gives an empty model. The last index is then selected: with 4 pages that is
		// index 3, the newest; with none it is -1, which leaves nothing selected.
		combo.setModel(new DefaultComboBoxModel<String>(pages == null ? new String[0] : pages.toArray(new String[0])));
		// the pages come oldest first
		combo.setSelectedIndex(combo.getItemCount() - 1);
	}

	private void setMessages(List<String> events) {
		wndListMessages.setListData(events == null ? new String[0] : events.toArray(new String[0]));
	}

	private static void setText(JTextArea text, List<String> lines) {
		text.setText(lines == null ? "" : String.join("\n", lines));
		// Moves the caret to the start so the scroll pane shows the first line rather than the
		// end.
		text.setCaretPosition(0);
	}

	private void showException(Exception ex) {
		context.get(IUIMessageHandler.class).showException(ex);
	}

	private final class ComboPageAction implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent ev) {
			try {
				// Ignores the events fired while receive(EventsCountReq) refills the lists.
				if (filling) {
					return;
				}
				String page = (String) ((JComboBox<?>) ev.getSource()).getSelectedItem();
				// A combo with no pages has no selected item; nothing is asked for then.
				if (page == null) {
					return;
				}
				// The source picks the request type: the general combo asks for general events,
				// the other for settings events.
				send(ev.getSource() == wndComboGeneralPages ? new GeneralEventsReq(serverDesc, page) : new SettingsEventsReq(serverDesc, page));
			} catch (Exception ex) {
				showException(ex);
			}
		}
	}

	private final class ButtonFilterAction implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent ev) {
			try {
				String filter = wndTextFilter.getText().trim();
				// A blank or spaces-only filter is sent as null; e.g. two spaces trim to an empty
				// string and become null.
				send(new MessageEventsByFilterReq(serverDesc, filter.isEmpty() ? null : filter));
			} catch (Exception ex) {
				showException(ex);
			}
		}
	}

	private final class ButtonOpenAction implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent ev) {
			try {
				String id = wndListMessages.getSelectedValue();
				if (id != null) {
					send(new MessageEventReq(serverDesc, id));
				}
			} catch (Exception ex) {
				showException(ex);
			}
		}
	}

	private final class MouseListMessagesAction extends MouseAdapter {
		@Override
		public void mouseClicked(MouseEvent ev) {
			if (ev.getClickCount() == 2) {
				new ButtonOpenAction().actionPerformed(null);
			}
		}
	}

	private final class ButtonRefreshAction implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent ev) {
			try {
				update();
			} catch (Exception ex) {
				showException(ex);
			}
		}
	}

	private final class ButtonDownloadLogsAction implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent ev) {
			try {
				wndTextInfo.setText("Downloading the logs...");
				send(new LogFilesReq(serverDesc));
			} catch (Exception ex) {
				showException(ex);
			}
		}
	}
}
