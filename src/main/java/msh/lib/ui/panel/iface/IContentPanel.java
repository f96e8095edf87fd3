package msh.lib.ui.panel.iface;

import msh.lib.base.MshException;
import msh.lib.base.ac.iface.IAccessControlUser;
import msh.lib.ui.ContentPanelState;

/**
 * A panel shown inside an IContentPanelContainer. setParent hands it the container that owns it.
 * setDirty and isDirty track data that has not been applied yet. apply writes the panel's changes
 * and update reloads its contents; both may throw.
 */
public interface IContentPanel {

    /**
     * Apply modifications in data.
     * 
     * @throws Exception 
     */
    public void apply() throws Exception;
    
    /**
     * Update of panel contents.
     * 
     * @throws Exception 
     */
    public void update() throws Exception;    

    /**
     * Get current state of the panel container.
     */
    public ContentPanelState getState();
    
    /**
     * Set a new state for the panel container.
     * @param state 
     */
    public void setState(ContentPanelState state);
    
    /**
     * Set a new state for the panel container.
     * @param state 
     */    
    public void setState(ContentPanelState state, MshException ex);
    
    /**
     * Returns title of the panel.
     */
    public String getTitle();    

    /**
     * Set principal panel, who owns the currently object.
     * 
     * @param container 
     */
    public void setParent(IContentPanelContainer container);
    
    /**
     * Set as dirty buffer. The data are being mask as not applied.
     *
     */
    public void setDirty();
    
    /**
     * Checking for "dirty" buffers.
     * @return true if the current data buffers are dirty
     */
    public boolean isDirty();
    
    /**
     * Online help for current panel.
     */
    public String getHelpUrl();    
    
    /**
     * Provide User Access Control of the application.
     * @param uac 
     */
    public void setUAC(IAccessControlUser uac);
}
