/*
 * Server page that sends its actions as commands through CommandsDispatcher: the two links ask to
 * expand the server's tools and license nodes, and the buttons ask to reconnect or disconnect.
 * Messages are kept in a list, and the whole list is rendered again as HTML into the editor pane
 * on each add or clear.
 */
package msh.app.lib.ui.panel.content.server;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

import msh.app.lib.ServerDescTest;
import msh.app.lib.ui.commands.CmdDisconnectServer;
import msh.app.lib.ui.commands.CmdExpandTreeNode;
import msh.app.lib.ui.commands.CmdReconnectServer;
import msh.lib.base.dispatcher.CommandsDispatcher;
import msh.lib.base.dispatcher.iface.IDispatchCmd;
import msh.lib.base.iface.IContext;
import msh.lib.base.iface.IServerDesc;
import msh.lib.base.iface.IUIMessageHandler;
import msh.lib.ui.ContentPanelState;
import msh.lib.ui.panel.AbstractContentPanel;

/**
 * Page of one server: its address, the connection messages, Reconnect and Disconnect, and links to
 * its Tools and License nodes.
 */
public class ServerPanel extends AbstractContentPanel {

	private static final long serialVersionUID = -1733187021460312855L;

	private final IContext context;
	private final IServerDesc serverDesc;
	/**
	 * Lines of HTML joined with line breaks by showMessages; the list is the source and the pane
	 * only shows it.
	 */
	private final List<String> messages = new ArrayList<String>();
	private JEditorPane wndMessages;

	public ServerPanel(IContext context, IServerDesc serverDesc) {
		this.context = context;
		this.serverDesc = serverDesc;
		setLayout(new BorderLayout(0, 10));
		setBorder(new EmptyBorder(10, 10, 10, 10));

		JPanel panelTop = new JPanel();
		panelTop.setLayout(new BoxLayout(panelTop, BoxLayout.Y_AXIS));
		add(panelTop, BorderLayout.NORTH);

		// The address is fixed at construction and is the same text getTitle uses.
		JLabel wndLabelAddress = new JLabel(String.format("<html><h2>%s</h2></html>", getAddress()));
		panelTop.add(wndLabelAddress);

		JPanel panelLinks = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		panelLinks.setAlignmentX(LEFT_ALIGNMENT);
		panelLinks.add(createLink("Tools", new CmdExpandTreeNode(serverDesc, "tools")));
		panelLinks.add(new JLabel("   "));
		panelLinks.add(createLink("License", new CmdExpandTreeNode(serverDesc, "license")));
		panelTop.add(panelLinks);

		wndMessages = new JEditorPane("text/html", "");
		wndMessages.setEditable(false);
		// Lets the HTML pane use the component's font and colour instead of the HTML defaults;
		// being non-opaque, it shows the panel background.
		wndMessages.putClientProperty(JEditorPane.HONOR_DISPLAY_PROPERTIES, Boolean.TRUE);
		wndMessages.setOpaque(false);
		add(wndMessages, BorderLayout.CENTER);

		JPanel panelButtons = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 0));
		add(panelButtons, BorderLayout.SOUTH);

		JButton wndButtonReconnect = new JButton("Reconnect");
		wndButtonReconnect.addActionListener(new ButtonCommandAction(new CmdReconnectServer(serverDesc)));
		panelButtons.add(wndButtonReconnect);

		JButton wndButtonDisconnect = new JButton("Disconnect");
		wndButtonDisconnect.addActionListener(new ButtonCommandAction(new CmdDisconnectServer(serverDesc)));
		panelButtons.add(wndButtonDisconnect);
	}

	@Override
	public String getTitle() {
		return String.format("Server - %s", getAddress());
	}

	@Override
	public void update() throws Exception {
		// Nothing to load: the page is built from the descriptor alone.
		setState(ContentPanelState.NORMAL);
	}

	public void addMessage(String message) {
		messages.add(message);
		showMessages();
	}

	public void addMessage(Exception ex) {
		// Wraps the exception message in red; a null exception gives the text Error.
		addMessage(String.format("<font color=red>%s</font>", ex == null ? "Error." : ex.getMessage()));
	}

	public void clearMessages() {
		messages.clear();
		showMessages();
	}

	/**
	 * The messages as shown, one per line (they may hold HTML, e.g. the receiver's coloured errors).
	 */
	public List<String> getMessages() {
		// Returns the live list: changes made through it show only after the next add or clear.
		return messages;
	}

	private String getAddress() {
		// Test servers have no port worth showing.
		if (serverDesc instanceof ServerDescTest) {
			return serverDesc.getAddress();
		}
		// A real server shows as address, space, colon, space, port, e.g. host : 8080.
		return String.format("%s : %d", serverDesc.getAddress(), serverDesc.getPort());
	}

	private void showMessages() {
		// Rebuilds the whole document: e.g. messages a and b become a, a line break, then b, in
		// one body, and no messages give an empty body.
		wndMessages.setText("<html><body>" + String.join("<br>", messages) + "</body></html>");
	}

	private JLabel createLink(String text, final IDispatchCmd cmd) {
		JLabel wndLink = new JLabel(String.format("<html><u>%s</u></html>", text));
		wndLink.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		wndLink.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				// The command object is built once and sent again on every click.
				send(cmd);
			}
		});
		return wndLink;
	}

	private void send(IDispatchCmd cmd) {
		try {
			CommandsDispatcher.getInstance().sendCommand(cmd);
		} catch (Exception ex) {
			// A failing command is reported to the message handler, not to this page.
			context.get(IUIMessageHandler.class).showException(ex);
		}
	}

	private final class ButtonCommandAction implements ActionListener {
		private final IDispatchCmd cmd;

		public ButtonCommandAction(IDispatchCmd cmd) {
			this.cmd = cmd;
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			send(cmd);
		}
	}
}
