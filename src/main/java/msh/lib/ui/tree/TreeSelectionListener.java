package msh.lib.ui.tree;

import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.tree.TreePath;

import msh.lib.base.iface.IContext;
import msh.lib.ui.dlg.DlgMshException;
import msh.lib.ui.panel.iface.IContentPanel;
import msh.lib.ui.panel.iface.IContentPanelContainer;

/**
 * Tree Selection Listener Provide general functionality about changing
 * selected row can easy and quickly made save or cancel changes in
 * container a IContentPanel.
 */
public class TreeSelectionListener implements javax.swing.event.TreeSelectionListener {

    protected IContentPanelContainer panelContainer = null;
    /**
     * Set just before the listener itself restores the old selection, so the event that restore
     * fires is skipped instead of being checked again.
     */
    protected boolean apiCall = false;
    private final IContext context;

    public TreeSelectionListener(IContext context, IContentPanelContainer panelContainer) {
        this.context = context;
        this.panelContainer = panelContainer;
    }

    @Override
    public void valueChanged(TreeSelectionEvent e) {
        try {
            if (apiCall) {
                apiCall = false;
                return;
            }

            // before selection -> the new
            
            TreePath oldPath = e.getOldLeadSelectionPath();
            if (oldPath != null) {

                Object obj = oldPath.getLastPathComponent();
                if (obj != null && obj instanceof MshTreeNode) {
                    MshTreeNode oldNode = (MshTreeNode) obj;
                    // The node being left is asked first. A veto puts the selection back on the
                    // old path and shows nothing new.
                    if (!beforeValueChanged(oldNode)) {
                        JTree source = (JTree) e.getSource();
                        apiCall = true;
                        source.getSelectionModel().setSelectionPath(oldPath);
                        return;                        
                    }
                }
            }

            //  the new -> after selection

            TreePath path = e.getNewLeadSelectionPath();
            if (path == null) {
                return;
            }

            Object obj = path.getLastPathComponent();
            if (obj == null) {
                return;
            }
            // Only MshTreeNode entries can supply a panel. Other nodes leave the container as it
            // is.
            if (!(obj instanceof MshTreeNode)) {
                return;
            }
            MshTreeNode treeNode = (MshTreeNode) obj;
            
            IContentPanel contentPanel = treeNode.getContentPanel();
            if (contentPanel == null) {
                return;
            }
            panelContainer.setContentPanel(contentPanel);
            // This runs only after the container has actually received the new panel.
            afterValueChanged(treeNode);
        } 
        catch (Exception ex) {
            // Any failure in the hooks or the container is shown in a dialog instead of being
            // passed on to the tree.
            DlgMshException.showDialog(context, ex);
        }
    }

    // you can override to add your own functionality
    
    /**
     * 
     * @param treeNode
     * @return true to proceed with the next selection, false once selection was denied. 
     */
    public boolean beforeValueChanged(MshTreeNode treeNode) throws Exception {
        // The default always allows the selection to change.
        return true;
    }

    // you can override to add your own functionality    
    public void afterValueChanged(MshTreeNode treeNode) throws Exception {
    }
}
