/*
 * Dialog telling the user the application runs in demo mode and listing the demo limits: only one
 * rule, and signatures and disclaimers for at most ten different senders. It shows the application
 * icon beside an HTML label, with a single Close button below. Close ends the dialog with
 * DialogResult.Cancel, since the dialog only informs and has nothing to confirm.
 */
package msh.ds.admin.tree.disclaimerrules;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;

import msh.lib.ui.dlg.DialogResult;
import msh.lib.ui.dlg.DlgBase;

public class DlgDemoInfo extends DlgBase {

	private static final long serialVersionUID = 7265744956294425354L;
	private JLabel lblNewLabel;
	
	public DlgDemoInfo(JFrame owner)  {
		super(owner);
		// setSize runs after the size limits, so the dialog starts at 480 by 380 even though its
		// preferred height is 480; resizing is turned off.
		setPreferredSize(new Dimension(480, 480));
		setResizable(false);
		setMaximumSize(new Dimension(480, 480));
		setMinimumSize(new Dimension(480, 380));
		setSize(new Dimension(480, 380));
		getContentPane().setBackground(Color.WHITE);
		setTitle("Demo Mode");
		
		JButton btnClose = new JButton("Close");
		btnClose.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Cancel is the result reported when the user leaves through this button.
				close(DialogResult.Cancel);
			}
		});
		
		// Swing renders the label as HTML because the text starts with <html>; the CRLF pairs only
		// keep the source readable and do not affect the rendered text.
		lblNewLabel = new JLabel("<html>\r\n" + 
				"<h1>Application runs in Demo Mode!</h1>\r\n" + 
				"<br>\r\n" + 
				"<div style=\"color:green;padding-left:25px;\">\r\n" +
				"* You can create only one rule<br>\r\n" + 
				"* Signature and disclaimer will be added only to 10 different senders<br>\r\n" + 
				"</div>\r\n" + 
				"<br><br>\r\n" + 
				"If you need to test application without limitations contact technical support at <a href=\"mailto:contact@vendor.example\">contact@vendor.example</a> and ask about 30-day trial license.<br>\r\n" + 
				"<br><br>\r\n" + 
				"If you want to purchase application go to <a href=\"www.vendor.example/pricing\">www.vendor.example</a>.\r\n" + 
				"</html>");
		// Top alignment keeps the text pinned to the top edge when the label is taller than its
		// text.
		lblNewLabel.setVerticalTextPosition(SwingConstants.TOP);
		lblNewLabel.setVerticalAlignment(SwingConstants.TOP);
		
		JLabel lblNewLabel_1 = new JLabel("");
		lblNewLabel_1.setIcon(new ImageIcon(DlgDemoInfo.class.getResource("/resources/app-icon.png")));
		GroupLayout groupLayout = new GroupLayout(getContentPane());
		// Horizontally, a 12-pixel gap, the icon, a related gap and the label (preferred 400
		// pixels, free to grow) form one row, with the Close button right-aligned underneath, all
		// inside container gaps.
		groupLayout.setHorizontalGroup(
			groupLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(GroupLayout.Alignment.TRAILING, groupLayout.createSequentialGroup()
					.addContainerGap()
					.addGroup(groupLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
						.addGroup(GroupLayout.Alignment.LEADING, groupLayout.createSequentialGroup()
							.addGap(12)
							.addComponent(lblNewLabel_1)
							.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
							.addComponent(lblNewLabel, GroupLayout.DEFAULT_SIZE, 400, Short.MAX_VALUE))
						.addComponent(btnClose))
					.addContainerGap())
		);
		// Vertically, the text column (label at its preferred size or larger, with 193 preferred
		// here, then 18 pixels, then the button) runs beside the icon, which starts 25 pixels
		// down.
		groupLayout.setVerticalGroup(
			groupLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
				.addGroup(groupLayout.createSequentialGroup()
					.addGroup(groupLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
						.addGroup(groupLayout.createSequentialGroup()
							.addContainerGap()
							.addComponent(lblNewLabel, GroupLayout.PREFERRED_SIZE, 193, Short.MAX_VALUE)
							.addGap(18)
							.addComponent(btnClose))
						.addGroup(groupLayout.createSequentialGroup()
							.addGap(25)
							.addComponent(lblNewLabel_1)))
					.addContainerGap())
		);
		getContentPane().setLayout(groupLayout);
		
		
	}
}
