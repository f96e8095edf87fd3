/*
 * Tree node wrapping a licence page built by the caller; its label is the page's title, its
 * content is that page, and disposing the node disposes the page.
 */
package msh.app.lib.ui.panel.content.license;

import javax.swing.Icon;
import javax.swing.ImageIcon;

import msh.app.lib.settings.GetServerSettingsReq;
import msh.lib.ui.panel.iface.IContentPanel;
import msh.lib.ui.tree.MshTreeNode;

/**
 * Tree node of a server's licence page.
 */
public class LicenseNode extends MshTreeNode {

	private static final long serialVersionUID = 6410275387913766013L;

	private final LicenseContentPanel2 panel;

	public LicenseNode(LicenseContentPanel2 panel, GetServerSettingsReq req) {
		this.panel = panel;
	}

	@Override
	public String toString() {
		return panel.getTitle();
	}

	@Override
	public IContentPanel getContentPanel() {
		return panel;
	}

	@Override
	public Icon getIcon() {
		// A new icon is loaded from the class path on each call.
		return new ImageIcon(LicenseNode.class.getResource("/resources/information.gif"));
	}

	@Override
	public void dispose() {
		panel.dispose();
	}
}
