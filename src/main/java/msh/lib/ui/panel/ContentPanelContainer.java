/*
 * Hosts one IContentPanel inside a border-less scroll pane, with a PanelInfoContainer strip along
 * the bottom that shows the panel's current state. A hosted panel is given this container as its
 * parent, so its setState calls come back to setContentState, which shows the info panel for that
 * state and removes the other four. apply and update are forwarded to the hosted panel when there
 * is one. An externally supplied help link label is shown only while the current panel reports a
 * help URL.
 */
package msh.lib.ui.panel;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import msh.lib.base.MshException;
import msh.lib.base.iface.IContext;
import msh.lib.ui.ContentPanelState;
import msh.lib.ui.panel.iface.IContentPanel;
import msh.lib.ui.panel.iface.IContentPanelContainer;
import msh.lib.ui.panel.state.PanelAplyingData;
import msh.lib.ui.panel.state.PanelDirty;
import msh.lib.ui.panel.state.PanelError;
import msh.lib.ui.panel.state.PanelNormal;
import msh.lib.ui.panel.state.PanelReceivingData;

public class ContentPanelContainer extends JPanel implements IContentPanelContainer {
	private static final long serialVersionUID = 2997781698153300168L;
	private JScrollPane scrollPaneContent;
	private PanelInfoContainer panelInfo;
	private PanelDirty panelDirty;
	private PanelReceivingData panelReceivingData = new PanelReceivingData();
	private PanelAplyingData panelApplyingData = new PanelAplyingData();
	private PanelNormal panelNormal = new PanelNormal();
	private PanelError panelError;
	private IContentPanel panel;
	private JLabel wndLinkOnlineHelp;

	public ContentPanelContainer(IContext context) {
		// The dirty and error info panels receive the context and this container.
		this.panelDirty = new PanelDirty(context, this);
		this.panelError = new PanelError(context, this);

		setLayout(new BorderLayout(0, 0));

		scrollPaneContent = new JScrollPane();
		scrollPaneContent.setBorder(null);

		add(scrollPaneContent, BorderLayout.CENTER);

		panelInfo = new PanelInfoContainer();
		add(panelInfo, BorderLayout.SOUTH);
	}

	@Override
	public void setContentPanel(IContentPanel panel) {
		// The link is hidden first, so it stays hidden when the new panel is null or has no help
		// URL.
		if (wndLinkOnlineHelp != null)
			wndLinkOnlineHelp.setVisible(false);

		if (panel == null) {
			this.panel = null;
			scrollPaneContent.setViewportView(null);
			return;
		}
		// The panel becomes the scroll pane's viewport view, so it must be a JPanel; the help link
		// has already been hidden when this throws.
		if (!(panel instanceof JPanel))
			throw new IllegalArgumentException("argument should extend JPanel component");
		this.panel = panel;
		// Registering as parent routes the panel's later state changes into setContentState.
		this.panel.setParent(this);
		scrollPaneContent.setViewportView((JPanel) this.panel);

		if (this.getCurrentPanelOnlineHelpUrl() != null && this.wndLinkOnlineHelp != null) {
			this.wndLinkOnlineHelp.setVisible(true);
		}
	}

	@Override
	public void setContentState(ContentPanelState state) {
		setContentState(state, null);
	}

	@Override
	public void setContentState(ContentPanelState state, MshException ex) {
		// Each of the five info panels is added only for its own state and removed otherwise; for
		// example, ERROR stores the exception, adds panelError and removes the other four, and a
		// state matching none of them leaves the strip empty.
		if (state == ContentPanelState.DIRTY)
			panelInfo.addInfo(panelDirty);
		else
			panelInfo.removeInfo(panelDirty);

		if (state == ContentPanelState.RECEIVING_DATA)
			panelInfo.addInfo(panelReceivingData);
		else
			panelInfo.removeInfo(panelReceivingData);

		if (state == ContentPanelState.APPLAYING_DATA)
			panelInfo.addInfo(panelApplyingData);
		else
			panelInfo.removeInfo(panelApplyingData);

		if (state == ContentPanelState.ERROR) {
			// ex is null when this is reached through the single-argument overload.
			this.panelError.setException(ex);
			panelInfo.addInfo(panelError);
		} else
			panelInfo.removeInfo(panelError);

		if (state == ContentPanelState.NORMAL)
			panelInfo.addInfo(panelNormal);
		else
			panelInfo.removeInfo(panelNormal);
	}

	@Override
	public IContentPanel getContentPanel() {
		return panel;
	}

	@Override
	public void apply() throws Exception {
		// With no hosted panel, apply and update do nothing.
		if (panel == null)
			return;
		panel.apply();
	}

	@Override
	public void update() throws Exception {
		if (panel == null)
			return;
		panel.update();
	}

	@Override
	public String getCurrentPanelOnlineHelpUrl() {
		if (this.panel == null)
			return null;
		return this.panel.getHelpUrl();
	}

	/**
	 * Without this label the help visibility steps are skipped, and a label set here is updated
	 * only on the next setContentPanel call.
	 */
	public void setOnlineHelpLinkRef(JLabel wndLinkOnlineHelp) {
		this.wndLinkOnlineHelp = wndLinkOnlineHelp;
	}

}
