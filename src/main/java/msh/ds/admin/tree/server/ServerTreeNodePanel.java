/*
 * Panel that shows one bold HTML label with a server name. A GroupLayout stretches the label
 * across the panel width and leaves a gap below it that prefers 70 pixels and can grow. Setters
 * change the label's text and colour and store a ServerNode reference.
 */
package msh.ds.admin.tree.server;

import java.awt.SystemColor;

import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class ServerTreeNodePanel extends JPanel
{
	private JLabel thisLabelServerName = new JLabel("<html><body><strong>255.255.255.255 : 9999</strong></body></html>");

	private ServerNode thisTreeNodeServer;

	public void setVisibleApplyIcon(boolean isDirty)
	{
	}

	public void setTextServerName(String name)
	{
		// The name goes into the HTML as given, inside a strong element.
		this.thisLabelServerName.setText(String.format("<html><body><strong>%s</strong></body></html>", name));
	}

	public void setTextForeground(SystemColor systemColor)
	{
		this.thisLabelServerName.setForeground(systemColor);
	}

	public void setTreeNodeServer(ServerNode nodeServer)
	{
		this.thisTreeNodeServer = nodeServer;
	}

	/**
	 * Create the panel.
	 */
	public ServerTreeNodePanel()
	{
		GroupLayout groupLayout = new GroupLayout(this);
		// The label prefers 176 pixels of width and can grow without limit.
		groupLayout.setHorizontalGroup(groupLayout.createParallelGroup(Alignment.TRAILING).addComponent(this.thisLabelServerName, Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 176, Short.MAX_VALUE));
		// The label is placed at the top, followed by a container gap that prefers 70 pixels and
		// can grow up to Short.MAX_VALUE.
		groupLayout.setVerticalGroup(groupLayout.createParallelGroup(Alignment.LEADING).addGroup(groupLayout.createSequentialGroup().addComponent(this.thisLabelServerName).addContainerGap(70, Short.MAX_VALUE)));
		setLayout(groupLayout);
	}
}
