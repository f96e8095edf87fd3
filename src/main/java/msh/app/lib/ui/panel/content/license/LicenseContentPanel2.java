/*
 * Abstract licence page of one server; subclasses supply only the three link addresses. The
 * licence type and token arrive in a RequestLicense reply, and importing a key sends a
 * LicenseKeyReq through the DataDispatcher, whose reply updates the info line with the type shown
 * at that moment. invoke drops replies for other servers, and dispose must be called to unregister
 * the page.
 */
package msh.app.lib.ui.panel.content.license;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.function.Supplier;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JTextField;

import msh.app.lib.ui.panel.content.events.LicenseKeyReq;
import msh.lib.base.MshException;
import msh.lib.base.dispatcher.iface.IDispatchCmd;
import msh.lib.base.iface.IContext;
import msh.lib.base.iface.IServerDesc;
import msh.lib.base.iface.IUIEnvContext;
import msh.lib.base.iface.IUIMessageHandler;
import msh.lib.ui.ContentPanelState;
import msh.lib.ui.WebBrowserHelper;
import msh.lib.ui.panel.AbstractContentPanel;
import msh.lib.ui.panel.datareq.DataDispatcher;
import msh.lib.ui.panel.datareq.DataRequest;
import msh.lib.ui.panel.datareq.EnumRequestType;

/**
 * Licence page of one server: the licence type, the server token, links to the vendor's pages and
 * the import of a licence key file (LicenseKeyReq). The server's answer arrives as a RequestLicense.
 */
public abstract class LicenseContentPanel2 extends AbstractContentPanel {

	private static final long serialVersionUID = -1524620512372087443L;

	private final IContext context;
	private final IServerDesc serverDesc;

	JLabel wndLabelType;
	private JTextField wndTextToken;
	JLabel wndLabelInfo;

	public LicenseContentPanel2(IContext context, IServerDesc serverDesc) {
		this.context = context;
		this.serverDesc = serverDesc;

		setBackground(Color.WHITE);
		setLayout(new GridBagLayout());

		JLabel wndLabelTitle = new JLabel("License");
		wndLabelTitle.setFont(new Font("Dialog", Font.BOLD, 14));
		add(wndLabelTitle, 0, 0, 2);

		add(new JLabel("License type:"), 0, 1, 1);
		wndLabelType = new JLabel("-");
		wndLabelType.setFont(new Font("Dialog", Font.BOLD, 12));
		add(wndLabelType, 1, 1, 1);

		add(new JLabel("Server token:"), 0, 2, 1);
		wndTextToken = new JTextField(36);
		wndTextToken.setEditable(false);
		add(wndTextToken, 1, 2, 1);

		JButton wndButtonImport = new JButton("Import License Key...");
		wndButtonImport.addActionListener(new ButtonImportAction());
		add(wndButtonImport, 0, 3, 2);

		wndLabelInfo = new JLabel(" ");
		add(wndLabelInfo, 0, 4, 2);

		add(createLink("How to import a license key", this::getUrlHowToImportLicense), 0, 5, 2);
		add(createLink("Buy a full license", this::getUrlBuyFullLicense), 0, 6, 2);
		JLabel wndLinkTrial = createLink("Get a trial license", this::getUrlTrialLicense);
		// The trial URL is asked for once here; a subclass returning null hides the link for good,
		// while a click reads the URL again.
		wndLinkTrial.setVisible(getUrlTrialLicense() != null);
		add(wndLinkTrial, 0, 7, 2);

		// An empty filler at column 2, row 8 takes all spare width and height, so the rows stay
		// packed at the top left.
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 2;
		gbc.gridy = 8;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		add(new JLabel(), gbc);

		DataDispatcher.getInstance().registerSender(this);
	}

	protected abstract String getUrlHowToImportLicense();

	protected abstract String getUrlBuyFullLicense();

	/**
	 * @return null hides the trial link.
	 */
	protected abstract String getUrlTrialLicense();

	@Override
	public String getTitle() {
		return "License";
	}

	@Override
	public void dispose() {
		DataDispatcher.getInstance().unregisterSender(this);
	}

	/**
	 * Replies for other servers are not this page's.
	 */
	@Override
	public void invoke(IDispatchCmd cmd) throws Exception {
		// Descriptors compare by identity; commands that are not DataRequests pass on.
		if (cmd instanceof DataRequest && ((DataRequest) cmd).getServerDesc() != serverDesc) {
			return;
		}
		super.invoke(cmd);
	}

	/**
	 * Protected, unlike the other receiver. An ERROR reply keeps the old type and token; otherwise
	 * a null licence shows a dash and a null token an empty field.
	 */
	protected void receive(RequestLicense req) {
		if (req.getType() == EnumRequestType.ERROR) {
			setState(ContentPanelState.ERROR, toMshException(req.getException()));
			return;
		}
		wndLabelType.setText(req.getLicense() == null ? "-" : String.valueOf(req.getLicense().getType()));
		wndTextToken.setText(req.getToken() == null ? "" : req.getToken());
		setState(ContentPanelState.NORMAL);
	}

	private void receive(LicenseKeyReq req) {
		if (req.getType() == EnumRequestType.ERROR) {
			wndLabelInfo.setText("The license key was not imported.");
			setState(ContentPanelState.ERROR, toMshException(req.getException()));
			return;
		}
		// Reports the type currently shown, which is whatever the last RequestLicense set.
		wndLabelInfo.setText(String.format("License key sent. The server's license: %s", wndLabelType.getText()));
		setState(ContentPanelState.NORMAL);
	}

	/**
	 * Uploads the key file; the answer comes back as a RequestLicense and this request's reply.
	 */
	void importLicenseKey(String path) throws Exception {
		wndLabelInfo.setText("Sending the license key...");
		// APPLAYING_DATA stays until the reply sets NORMAL or ERROR.
		setState(ContentPanelState.APPLAYING_DATA);
		DataDispatcher.getInstance().sendRequest(new LicenseKeyReq(serverDesc, path));
	}

	/**
	 * Keeps an MshException as it is and wraps any other exception.
	 */
	private static MshException toMshException(Exception ex) {
		return ex instanceof MshException ? (MshException) ex : new MshException(ex);
	}

	private void add(JComponent comp, int x, int y, int width) {
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = x;
		gbc.gridy = y;
		gbc.gridwidth = width;
		gbc.anchor = GridBagConstraints.WEST;
		// Row 0 gets a top inset of 10 and every other row 4; e.g. the title at y 0 sits 10 pixels
		// down, the type row at y 1 only 4.
		gbc.insets = new Insets(y == 0 ? 10 : 4, 10, 4, 10);
		add(comp, gbc);
	}

	/**
	 * The Supplier is kept, not its value, so each click asks the subclass for the current URL.
	 */
	private JLabel createLink(String text, Supplier<String> url) {
		JLabel link = new JLabel(String.format("<html><u>%s</u></html>", text));
		link.setForeground(Color.BLUE);
		link.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		link.addMouseListener(new LinkAction(url));
		return link;
	}

	private final class LinkAction extends MouseAdapter {
		private final Supplier<String> url;

		LinkAction(Supplier<String> url) {
			this.url = url;
		}

		@Override
		public void mouseClicked(MouseEvent ev) {
			try {
				// Any failure to open the browser goes to the message handler.
				WebBrowserHelper.browseUrl(url.get());
			} catch (Exception ex) {
				context.get(IUIMessageHandler.class).showException(ex);
			}
		}
	}

	private final class ButtonImportAction implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent ev) {
			try {
				IUIEnvContext env = context.get(IUIEnvContext.class);
				JFileChooser chooser = new JFileChooser();
				chooser.setDialogTitle("Import License Key");
				// Without a UI environment the chooser opens with no parent; any answer but
				// Approve, e.g. Cancel, sends nothing.
				if (chooser.showOpenDialog(env == null ? null : env.getMainFrame()) != JFileChooser.APPROVE_OPTION) {
					return;
				}
				// The absolute path of the chosen file is what LicenseKeyReq carries.
				importLicenseKey(chooser.getSelectedFile().getAbsolutePath());
			} catch (Exception ex) {
				context.get(IUIMessageHandler.class).showException(ex);
			}
		}
	}
}
