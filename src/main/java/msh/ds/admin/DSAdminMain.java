/*
 * Builds and runs the main administration window. A split pane holds a navigation tree on the left
 * and a content container on the right, with a header that shows the current content title and a
 * footer with the application name and a clickable web link. After layout, initVariables records
 * the frame in the shared context, registers the remote data receiver and sender, subscribes the
 * frame to the commands dispatcher and restores the saved divider position. Commands reach invoke
 * and go to the proceed overload that matches their runtime type. Closing the window offers to
 * save unsaved server changes, and the user can cancel the exit.
 */
package msh.ds.admin;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.UnsupportedEncodingException;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.border.MatteBorder;

import msh.app.lib.ui.commands.CmdDirty;
import msh.app.lib.ui.commands.CmdLoadLocalSettings;
import msh.app.lib.ui.commands.CmdRefresh;
import msh.app.lib.ui.commands.CmdSaveChanges;
import msh.ds.admin.context.Context;
import msh.ds.admin.context.UIEnvContext;
import msh.ds.admin.data.receiver.RemoteDataReceiver;
import msh.ds.admin.data.receiver.RemoteDataSender;
import msh.ds.admin.tree.AdminTreeGeneral;
import msh.ds.lib.DEFS;
import msh.lib.base.dispatcher.CommandsDispatcher;
import msh.lib.base.dispatcher.MultiMethodEx;
import msh.lib.base.dispatcher.iface.IDispatchCmd;
import msh.lib.base.dispatcher.iface.IDispatchListener;
import msh.lib.base.iface.IUIEnvContext;
import msh.lib.base.iface.IUIMessageHandler;
import msh.lib.ui.WebBrowserHelper;
import msh.lib.ui.WindowPersistState;
import msh.lib.ui.panel.ContentPanelContainer;
import msh.lib.ui.panel.datareq.DataDispatcher;

/**
 * Once initVariables registers it, the frame receives every command sent through the commands
 * dispatcher.
 */
public class DSAdminMain extends JFrame implements IDispatchListener {
	
	private static final long serialVersionUID = 3564180478982996043L;
	
	private JPanel contentPane;
	private AdminTreeGeneral wndTreeGeneral;
	private ContentPanelContainer wndContentPanelContainer;
	
	/**
	 * Set in initVariables. The divider listener uses it to store the split position under the
	 * custom key mainDlgDividerLocation.
	 */
	private WindowPersistState windowPersistState = null;

	/**
	 * Starts disabled. Each CmdDirty sets its enabled state from the command's value, and a save
	 * chosen in the close dialog disables it again.
	 */
	private JButton wndButtonSaveAll;

	private JLabel wndLabelApplicationName;

	/**
	 * Header label that each CmdRefresh updates with the title of the content panel currently
	 * shown.
	 */
	private JLabel wndLabelPath;

	private JSplitPane wndPanelMain;

	/**
	 * Create the frame.
	 * @throws UnsupportedEncodingException 
	 */
	public DSAdminMain() throws UnsupportedEncodingException {
		// The frame cannot be resized below 750 by 480. The starting bounds give 965 by 556, and
		// the 100,100 position is later replaced by centring in initVariables.
		setMinimumSize(new Dimension(750, 480));
		setPreferredSize(new Dimension(640, 480));
		// Closing does nothing by itself; WindowActions.windowClosing decides whether the
		// application exits.
		setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		
		setBounds(100, 100, 965, 556);
		contentPane = new JPanel();
		contentPane.setBorder(new EmptyBorder(5, 5, 5, 5));
		setContentPane(contentPane);
		
		JPanel panelBottom = new JPanel();
		panelBottom.setLayout(new BorderLayout(0, 0));
		
		JPanel panel_1 = new JPanel();
		panelBottom.add(panel_1, BorderLayout.WEST);
		
		wndLabelApplicationName = new JLabel(String.format("%s %s", "Example Admin Suite", DEFS.APP_VERSION.toString(3)));
		panel_1.add(wndLabelApplicationName);
		
		JPanel panel_2 = new JPanel();
		panelBottom.add(panel_2, BorderLayout.CENTER);
		panel_2.setLayout(new BorderLayout(0, 0));
		
		JPanel panel_3 = new JPanel();
		panel_2.add(panel_3, BorderLayout.EAST);
		
		JLabel wndLabelWebPage = new JLabel(String.format("<html><u>%s</u></html>", "www.vendor.example"));
		wndLabelWebPage.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				try {
					// Opens the page in the system browser. Any failure is reported through the
					// shared message handler instead of being thrown from the mouse event.
					WebBrowserHelper.browseUrl("http://www.vendor.example");
				} catch (Exception ex) {
					Context.getInstance().get(IUIMessageHandler.class).showException(ex);		
				}
			}
		});
		wndLabelWebPage.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		panel_3.add(wndLabelWebPage);
		
		wndPanelMain = new JSplitPane();
		// Every divider move is saved, so the next start can restore it; initVariables reads it
		// back with a default of 200.
		wndPanelMain.addPropertyChangeListener(new PropertyChangeListener() {
			@Override
			public void propertyChange(PropertyChangeEvent ev) {
				try {
					if (ev.getPropertyName().equalsIgnoreCase("dividerLocation")) {
						// The cast relies on the new dividerLocation value being an Integer. For
						// example, a divider at 312 pixels is stored as "312".
						windowPersistState.setCustomValue("mainDlgDividerLocation", (String.format("%d", (int)ev.getNewValue())));						
					}
				} catch (Exception ex) {
					Context.getInstance().get(IUIMessageHandler.class).showException(ex);
				}
			}
		});
		
		JPanel panelLeft = new JPanel();
		wndPanelMain.setLeftComponent(panelLeft);
		panelLeft.setBorder(new MatteBorder(0, 1, 1, 1, Color.GRAY));
		// The preferred width of 250 sizes the tree side only until the restored divider location
		// takes over.
		panelLeft.setPreferredSize(new Dimension(250, 10));
		panelLeft.setLayout(new BorderLayout(0, 0));
		
		JPanel panelLeftTop = new JPanel();
		panelLeftTop.setBorder(null);
		panelLeftTop.setBackground(Color.DARK_GRAY);
		panelLeft.add(panelLeftTop, BorderLayout.NORTH);
		panelLeftTop.setLayout(new BorderLayout(0, 0));
		
		JLabel lblNewLabel_1 = new JLabel();
		lblNewLabel_1.setText("Administrator Panel");
		lblNewLabel_1.setHorizontalAlignment(SwingConstants.CENTER);
		lblNewLabel_1.setForeground(Color.WHITE);
		panelLeftTop.add(lblNewLabel_1);
		
		wndButtonSaveAll = new JButton("Save All");
		panelLeftTop.add(wndButtonSaveAll, BorderLayout.EAST);
		wndButtonSaveAll.setMargin(new Insets(2, 5, 2, 5));
		wndButtonSaveAll.setIcon(new ImageIcon(DSAdminMain.class.getResource("/resources/saveall_edit.gif")));
		wndButtonSaveAll.addActionListener(new ButtonSaveAllAction());
		wndButtonSaveAll.setEnabled(false);
		
		JScrollPane scrollPaneTree = new JScrollPane();
		scrollPaneTree.setBorder(null);
		panelLeft.add(scrollPaneTree, BorderLayout.CENTER);
		
		// The tree gets the shared context here and is linked to the content container in
		// initVariables, after both exist.
		wndTreeGeneral = new AdminTreeGeneral(Context.getInstance());
		scrollPaneTree.setViewportView(wndTreeGeneral);
		
		JPanel panelRight = new JPanel();
		wndPanelMain.setRightComponent(panelRight);
		panelRight.setBorder(null);
		panelRight.setLayout(new BorderLayout(0, 0));
		
		JPanel panel = new JPanel();
		panel.setPreferredSize(new Dimension(10, 25));
		panel.setBackground(Color.DARK_GRAY);
		panel.setForeground(Color.WHITE);
		panelRight.add(panel, BorderLayout.NORTH);
		panel.setLayout(new BorderLayout(0, 0));
		
		JPanel panel_4 = new JPanel();
		// A new JPanel uses FlowLayout by default, so this cast holds. Left alignment keeps the
		// path label at the header's left edge.
		FlowLayout flowLayout = (FlowLayout) panel_4.getLayout();
		flowLayout.setAlignment(FlowLayout.LEFT);
		panel_4.setOpaque(false);
		panel.add(panel_4, BorderLayout.CENTER);
		
		wndLabelPath = new JLabel("...");
		wndLabelPath.setForeground(Color.WHITE);
		panel_4.add(wndLabelPath);
		
		wndContentPanelContainer = new ContentPanelContainer(Context.getInstance());
		wndContentPanelContainer.setBorder(new MatteBorder(0, 1, 1, 1, Color.GRAY));
		panelRight.add(wndContentPanelContainer, BorderLayout.CENTER);
		// BorderLayout is set here so the SOUTH and CENTER constraints below apply to the footer
		// and split pane.
		contentPane.setLayout(new BorderLayout(0, 0));
		contentPane.add(panelBottom, BorderLayout.SOUTH);
		contentPane.add(wndPanelMain, BorderLayout.CENTER);
		
		// Runs last because it uses the tree, content container and split pane created above.
		initVariables();
	}
	
	private void initVariables() throws UnsupportedEncodingException {
		addWindowListener(new WindowActions());

		// Cast to the concrete UIEnvContext registered at startup so this frame can be stored as
		// the main frame. The close confirmation dialog uses it as its parent.
		UIEnvContext env = (UIEnvContext)Context.getInstance().get(IUIEnvContext.class);	
		env.setMainFrame(this);
		
		windowPersistState = new WindowPersistState(Context.getInstance(), this);
		
		wndTreeGeneral.setContentPanelRef(wndContentPanelContainer);
		setTitle(env.getAppName() + " Panel");	
		setIconImage(Toolkit.getDefaultToolkit().getImage(DSAdminMain.class.getResource("/resources/app-icon.png")));
		// Centres the frame on screen, replacing the position given to setBounds.
		setLocationRelativeTo(null);
		
		// Both remote data handlers join the shared data dispatcher before any content panel
		// requests data.
		DataDispatcher.getInstance().registerReceiver(new RemoteDataReceiver());
		DataDispatcher.getInstance().registerReceiver(new RemoteDataSender());
		
		// listener -------------------------------------------------------------------
		
		CommandsDispatcher.getInstance().registerHandler(this);
		
		// restore gui state -------------------------------------------------------------------
		
		String dividerLocation = windowPersistState.getCustomValue("mainDlgDividerLocation", "200");	
		// With nothing saved, the default "200" puts the divider 200 pixels in. A stored value
		// that is not an integer raises NumberFormatException, which passes up through the
		// constructor to the startup catch.
		wndPanelMain.setDividerLocation(Integer.parseInt(dividerLocation));
	}
	
	@Override
	public void invoke(IDispatchCmd cmd) throws Exception {
		// Finds the proceed overloads declared on this class, private ones included, and calls the
		// one whose parameter type matches cmd's runtime class; for example, a CmdRefresh goes to
		// proceed(CmdRefresh).
		MultiMethodEx mm = MultiMethodEx.getMultiMethod(DSAdminMain.class, "proceed");
		mm.invoke(this, cmd);
	}
	
	private void proceed(CmdDirty cmd) throws Exception {
		// The command's value directly sets whether Save All can be clicked.
		wndButtonSaveAll.setEnabled(cmd.getValue());
	}
	
	private void proceed(CmdRefresh cmd) throws Exception {
		// invokeLater queues the update on the event dispatch thread, where Swing components must
		// be changed, whatever thread sent the command.
		Runnable updateTree = new Runnable() {
			@Override
			public void run() {
				// updateUI reinstalls the tree's UI delegate, which makes it recompute and redraw
				// its rows so changed node text shows.
				wndTreeGeneral.updateUI();
				wndLabelPath.setText(wndContentPanelContainer.getContentPanel().getTitle());
			}
		};

		SwingUtilities.invokeLater(updateTree);		
	}

	/**
	 * windowOpened asks for local settings to be loaded when the frame is first shown.
	 * windowClosing decides whether the window actually closes.
	 */
	private final class WindowActions extends WindowAdapter {
		@Override
		public void windowClosing(WindowEvent e) {
			try {
				IUIEnvContext env = Context.getInstance().get(IUIEnvContext.class);	
				// The dialog appears only when the servers node reports unsaved changes; otherwise
				// the window closes straight away.
				if (wndTreeGeneral.getServersNode().isDirty()) {
					int option = JOptionPane.showConfirmDialog(env.getMainFrame(), 
							"Do you want to save all changes?", env.getAppName(), JOptionPane.YES_NO_CANCEL_OPTION);
					// Yes sends a save command and then closes, and No closes without saving.
					// Cancel, or dismissing the dialog, returns before the close operation
					// changes, so the window stays open.
					if (option == JOptionPane.YES_OPTION) {
						CommandsDispatcher.getInstance().sendCommand(new CmdSaveChanges());
						wndButtonSaveAll.setEnabled(false);
					} else if (option == JOptionPane.NO_OPTION) {
						
					} else {
						return;
					}
				}
				
				JFrame frame = (JFrame) e.getSource();	
				// JFrame applies its default close operation after notifying window listeners, so
				// switching to EXIT_ON_CLOSE here exits the application as part of this same close
				// event.
				frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
			} catch (Exception ex) {
				Context.getInstance().get(IUIMessageHandler.class).showException(ex);
			}
		}

		@Override
		public void windowOpened(WindowEvent ev) {
			try {
				// By the time the frame opens, its constructor has already registered it with the
				// commands dispatcher, so it can receive the commands that follow.
				CommandsDispatcher.getInstance().sendCommand(new CmdLoadLocalSettings());	
			} catch (Exception ex) {
				Context.getInstance().get(IUIMessageHandler.class).showException(ex);
			}
		}
	}	

	private final class ButtonSaveAllAction implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent e) {
			try {
				// Sends the same CmdSaveChanges as the close dialog. The button is not disabled
				// here; that waits for a CmdDirty.
				CommandsDispatcher.getInstance().sendCommand(new CmdSaveChanges());
			} catch (Exception ex) {
				Context.getInstance().get(IUIMessageHandler.class).showException(ex);
			}
		}
	}

}
