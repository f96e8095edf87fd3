package msh.lib.ui.panel.iface;

import msh.lib.base.MshException;
import msh.lib.ui.ContentPanelState;

/**
 * Object that is able to accept IContentPanel interface.
 * 
 */
public interface IContentPanelContainer {

    /**
     * Set an external panel with IContentPanel interface.
     * @param panel 
     */
    public void setContentPanel(IContentPanel panel);
    
    /**
     * Return current IContentPanel.
     */
    public IContentPanel getContentPanel();
    
    /**
     * Set a new state for the panel container.
     * @param state 
     */    
    public void setContentState(ContentPanelState state);
    
    /**
     * Set a new state for the panel container.
     * @param state 
     */    
    public void setContentState(ContentPanelState state, MshException ex);    
    
    /**
     * Apply on current content panel.
     */
    public void apply() throws Exception;
    
    /**
     * Update on current content panel.
     */
    public void update() throws Exception;    
    
    /**
     * Returns online help of current panel.
     */
    public String getCurrentPanelOnlineHelpUrl();    
}
