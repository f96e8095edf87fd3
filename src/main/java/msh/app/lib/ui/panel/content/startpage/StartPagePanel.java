/*
 * Builds the start page's Swing content: a heading label that starts empty, a fixed block of text,
 * and two buttons that each lead to adding a server node. update() reads the application name and
 * version from the context's IUIEnvContext, writes them into the heading and marks the panel
 * NORMAL. Both buttons pass a server description to addServer, which sends a CmdAddServerNode
 * through the CommandsDispatcher singleton. The connect button gets its description from the
 * connect dialog; the test button builds a new ServerDescTest. Exceptions from either button are
 * shown through the context's IUIMessageHandler instead of reaching Swing's event thread.
 */
package msh.app.lib.ui.panel.content.startpage;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

import msh.app.lib.ServerDescTest;
import msh.app.lib.ui.commands.CmdAddServerNode;
import msh.app.lib.ui.dlg.DlgConnectServer;
import msh.lib.base.dispatcher.CommandsDispatcher;
import msh.lib.base.iface.IContext;
import msh.lib.base.iface.IServerDesc;
import msh.lib.base.iface.IUIEnvContext;
import msh.lib.base.iface.IUIMessageHandler;
import msh.lib.ui.ContentPanelState;
import msh.lib.ui.panel.AbstractContentPanel;

/**
 * The start page: the application's name and version, and the two ways to add a server.
 */
public class StartPagePanel extends AbstractContentPanel {

	private static final long serialVersionUID = -6003655187322745914L;

	private final IContext context;
	/**
	 * The constructor leaves this label without text, so the heading stays blank until update()
	 * has run at least once.
	 */
	private JLabel wndLabelApplication;

	public StartPagePanel(IContext context) {
		this.context = context;
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		setBorder(new EmptyBorder(10, 10, 10, 10));

		wndLabelApplication = new JLabel();
		add(wndLabelApplication);
		add(new JLabel("<html><br>Connect to a server module to manage its rules, templates and tools,<br>or add a test server whose settings are kept on this computer.<br><br></html>"));

		JPanel panelButtons = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 0));
		// In the vertical BoxLayout this makes the button row line up on the left with the labels
		// above it, instead of using JPanel's centred default.
		panelButtons.setAlignmentX(LEFT_ALIGNMENT);
		add(panelButtons);

		JButton wndButtonConnect = new JButton("Connect to Server...");
		wndButtonConnect.addActionListener(new ButtonConnectAction());
		panelButtons.add(wndButtonConnect);

		JButton wndButtonAddTest = new JButton("Add Test Server");
		wndButtonAddTest.addActionListener(new ButtonAddTestAction());
		panelButtons.add(wndButtonAddTest);
	}

	@Override
	public String getTitle() {
		return "Start Page";
	}

	@Override
	public void update() throws Exception {
		IUIEnvContext env = context.get(IUIEnvContext.class);
		wndLabelApplication.setText(String.format("<html><h2>%s %s</h2></html>", env.getAppName(), env.getAppVersion().toString(3)));
		setState(ContentPanelState.NORMAL);
	}

	private void addServer(IServerDesc desc) throws Exception {
		// null: the connect dialog was cancelled.
		if (desc != null) {
			CommandsDispatcher.getInstance().sendCommand(new CmdAddServerNode(desc));
		}
	}

	private final class ButtonConnectAction implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent e) {
			try {
				IUIEnvContext env = context.get(IUIEnvContext.class);
				// A cancelled dialog gives null, which addServer skips, so cancelling adds
				// nothing.
				addServer(DlgConnectServer.showConnect(context, env.getMainFrame()));
			} catch (Exception ex) {
				context.get(IUIMessageHandler.class).showException(ex);
			}
		}
	}

	private final class ButtonAddTestAction implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent e) {
			try {
				addServer(new ServerDescTest());
			} catch (Exception ex) {
				context.get(IUIMessageHandler.class).showException(ex);
			}
		}
	}
}
