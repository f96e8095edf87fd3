package msh.ds.admin.tree.signatureplace;

import javax.swing.Icon;
import javax.swing.ImageIcon;

import msh.app.lib.iface.ISignatureSettings;
import msh.app.lib.ui.panel.content.diagnosticlogging.DiagnosticLoggingNode;
import msh.lib.base.iface.IServerDesc;
import msh.lib.ui.panel.iface.IContentPanel;
import msh.lib.ui.tree.MshTreeNode;

/**
 * View for the place where to add signatures.
 */
public class SignaturePlaceNode extends MshTreeNode {

	private static final long serialVersionUID = 4913510166818998428L;
	
	/** Panel for the place renders.*/
	private SignaturePlacePanel panel = null;
	
	/**
	 * Create panel object.
	 * @param serverDesc
	 * @param settings - signature settings.
	 */
	public SignaturePlaceNode(IServerDesc serverDesc, ISignatureSettings settings) {
		// The panel is built once here; toString and getContentPanel both read it, so it is set
		// for the node's whole life.
		panel = new SignaturePlacePanel(serverDesc, settings);
	}
	
	/**
	 * Convert to user value.
	 */
	@Override
	public String toString() {
		// The tree shows the panel's title as this node's label.
		return panel.getTitle();
	}
	
	/**
	 * Get the panel.
	 */
	@Override
	public IContentPanel getContentPanel() {
		return panel;
	}

	/**
	 * Node icon.
	 */
	@Override
	public Icon getIcon() {
		// A new icon is made on each call; the leading slash resolves the path from the classpath
		// root, not the package.
		return new ImageIcon(DiagnosticLoggingNode.class.getResource("/resources/rack.gif"));
	}
}
