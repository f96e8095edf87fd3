package msh.lib.ui.tree;

import javax.swing.Icon;
import javax.swing.JPopupMenu;
import javax.swing.tree.DefaultMutableTreeNode;

import msh.lib.base.iface.IDisposable;
import msh.lib.ui.panel.iface.IContentPanel;

public abstract class MshTreeNode extends DefaultMutableTreeNode implements IDisposable {

    private static final long serialVersionUID = 1806835445637302054L;
    private boolean dirty = false;

    /**
     * @return panel.
     */
    public IContentPanel getContentPanel() {
        // Returning null means the node has no panel, and selecting it leaves the container
        // unchanged.
        return null;
    }

    /**
     * @return popup menu.
     */
    public JPopupMenu getPopupMenu() {
        return null;
    }

    /**
     * @return the "dirty" flag.
     */
    public boolean isDirty() {
        return dirty;
    }

    /**
     * Set "dirty".
     */
    public void setDirty(boolean dirty) throws Exception {
        // Declared to throw so that subclasses may reject or fail on the change.
        this.dirty = dirty;
    }

    /**
     * Dispose/close object.
     */
    @Override
    public void dispose() {
    }

    /**
     * Object update after changes in data/contentPanel.
     */
    public void update() {
    }


    /**
     * Returns icon if exist.
     */
    public Icon getIcon() {
        // A null icon, tooltip or popup menu means the node has none.
        return null;
    }
    
    /**
     * Returns tooltip if exist.
     */
    public String getTooltip() {
        return null;
    }
}
