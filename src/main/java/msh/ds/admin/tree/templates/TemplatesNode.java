/*
 * Puts the templates page into the admin tree. The node builds one TemplatesPanel over the
 * template collection from the given settings and returns that same panel as its content. Its tree
 * label is the panel's title.
 */
package msh.ds.admin.tree.templates;

import javax.swing.Icon;
import javax.swing.ImageIcon;

import msh.ds.lib.settings.iface.IMilterSettings;
import msh.lib.base.iface.IServerDesc;
import msh.lib.base.iface.IServicesContainer;
import msh.lib.ui.panel.iface.IContentPanel;
import msh.lib.ui.tree.MshTreeNode;

public class TemplatesNode
	extends	MshTreeNode
{
	private static final long serialVersionUID = 3232454079706100891L;
	private TemplatesPanel panel;

    public TemplatesNode(
            IServerDesc serverDesc,
            IMilterSettings settings,
            IServicesContainer data
            )
    {
    	// The panel is created once and works directly on the settings' collection.
    	panel = new TemplatesPanel(
    			serverDesc,
    			settings.getTemplateDescCollection(),
    			data
    			);
    }

	@Override
	public String toString()
	{
		return panel.getTitle();
	}

	@Override
	public IContentPanel getContentPanel()
	{
        return panel;
	}

	@Override
	public Icon getIcon()
	{
		// A new icon is loaded from the classpath on each call.
		return new ImageIcon(TemplatesNode.class.getResource("/resources/template.gif"));
	}
}
