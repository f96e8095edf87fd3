/*
 * Tree node labelled "Local Settings" that creates one LocalSettingsPanel with the node and
 * returns that same panel from every getContentPanel call.
 */
package msh.ds.admin.tree.localsettings;

import msh.lib.ui.panel.iface.IContentPanel;
import msh.lib.ui.tree.MshTreeNode;

public class LocalSettingsNode extends MshTreeNode
{
	private static final long serialVersionUID = 297752402304394562L;

	private IContentPanel panel = new LocalSettingsPanel();

	@Override
	public String toString()
	{
		return "Local Settings";
	}

	@Override
	public IContentPanel getContentPanel()
	{
		return panel;
	}
}
