/*
 * Dialog for picking an HTML template file to import. An embedded file chooser with its own
 * buttons hidden fills the top row, and a Read only check box with Import and Cancel buttons sits
 * underneath. Import closes the dialog with DialogResult.OK only once a file is selected, and
 * Cancel closes it with DialogResult.Cancel. Callers then read the choice through getSelectedFile
 * and isReadOnly. The window is also handed to WindowPersistState with the given context.
 */
package msh.ds.admin.tree.disclaimerrules;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.filechooser.FileNameExtensionFilter;

import msh.lib.base.iface.IContext;
import msh.lib.ui.WindowPersistState;
import msh.lib.ui.dlg.DialogResult;
import msh.lib.ui.dlg.DlgBase;

public class DlgTemplateChooser extends DlgBase {

	private static final long serialVersionUID = -8177945345020700321L;
	
	// UI
	private JFileChooser wndFileChooser;
	private JCheckBox	wndCheckReadOnly;
	private JButton 	wndButtonOK;
	private JButton 	wndButtonCancel;
	private JLabel 		label;

	/**
	 * Create the dialog.
	 */
	public DlgTemplateChooser(IContext context, JFrame owner) {
		super(owner);
		setMinimumSize(new Dimension(400, 300));
		setTitle("Import");
		setBounds(100, 100, 500, 300);
		GridBagLayout gridBagLayout = new GridBagLayout();
		// The first column (580 wide, weight 1.0) takes all extra width, and two 85-pixel columns
		// hold the buttons. Row 0 (261 high, weight 1.0) takes extra height for the chooser, and
		// row 1 is 40 high.
		gridBagLayout.columnWidths = new int[] {580, 85, 85, 0, 0};
		gridBagLayout.rowHeights = new int[] {261, 40, 0};
		gridBagLayout.columnWeights = new double[]{1.0, 0.0, 0.0, 0.0, Double.MIN_VALUE};
		gridBagLayout.rowWeights = new double[]{1.0, 0.0, Double.MIN_VALUE};
		getContentPane().setLayout(gridBagLayout);
		
		wndFileChooser = new JFileChooser();
		// With the chooser's own approve and cancel buttons hidden, the dialog's buttons are the
		// only way to finish, and the selection is read straight from the chooser.
		wndFileChooser.setControlButtonsAreShown(false);
		GridBagConstraints gbc_wndFileChooser = new GridBagConstraints();
		// Spanning all four columns lets the chooser use the full width above the button row.
		gbc_wndFileChooser.gridwidth = 4;
		gbc_wndFileChooser.insets = new Insets(0, 0, 5, 0);
		gbc_wndFileChooser.fill = GridBagConstraints.BOTH;
		gbc_wndFileChooser.gridx = 0;
		gbc_wndFileChooser.gridy = 0;
		getContentPane().add(wndFileChooser, gbc_wndFileChooser);
		
		wndCheckReadOnly = new JCheckBox("Read only");
		wndCheckReadOnly.setMnemonic('r');
		GridBagConstraints gbc_wndCheckReadOnly = new GridBagConstraints();
		gbc_wndCheckReadOnly.anchor = GridBagConstraints.WEST;
		gbc_wndCheckReadOnly.insets = new Insets(0, 0, 0, 5);
		gbc_wndCheckReadOnly.gridx = 0;
		gbc_wndCheckReadOnly.gridy = 1;
		getContentPane().add(wndCheckReadOnly, gbc_wndCheckReadOnly);
		
		wndButtonOK = new JButton("Import");
		wndButtonOK.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				try {
					// With no file selected the click does nothing and the dialog stays open.
					if(getSelectedFile()==null) {
						return; // nothing to do
					}
					close(DialogResult.OK);
				} 
				catch (Exception e) { }		
			}
		});
		GridBagConstraints gbc_wndButtonOK = new GridBagConstraints();
		gbc_wndButtonOK.fill = GridBagConstraints.HORIZONTAL;
		gbc_wndButtonOK.insets = new Insets(0, 0, 0, 5);
		gbc_wndButtonOK.gridx = 1;
		gbc_wndButtonOK.gridy = 1;
		getContentPane().add(wndButtonOK, gbc_wndButtonOK);
		
		
		wndButtonCancel = new JButton("Cancel");
		wndButtonCancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				close(DialogResult.Cancel);
			}
		});
		GridBagConstraints gbc_wndButtonCancel = new GridBagConstraints();
		gbc_wndButtonCancel.fill = GridBagConstraints.HORIZONTAL;
		gbc_wndButtonCancel.insets = new Insets(0, 0, 0, 5);
		gbc_wndButtonCancel.gridx = 2;
		gbc_wndButtonCancel.gridy = 1;
		getContentPane().add(wndButtonCancel, gbc_wndButtonCancel);
		
		// Only files, not directories, can be selected, and the .html and .htm filter is the one
		// shown at first.
		final FileNameExtensionFilter filterHTML = new FileNameExtensionFilter("Html files (*.html, *.htm)", "html", "htm");
		wndFileChooser.setFileFilter(filterHTML);
		wndFileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
		
		// A single-space label fills the fourth column of the button row.
		label = new JLabel(" ");
		GridBagConstraints gbc_label = new GridBagConstraints();
		gbc_label.gridx = 3;
		gbc_label.gridy = 1;
		getContentPane().add(label, gbc_label);		
		
		// Passing null centres the dialog on the screen; this happens after the bounds are set and
		// before WindowPersistState is attached.
		setLocationRelativeTo(null);
		
		new WindowPersistState(context, this);
		
	}
	
	public File getSelectedFile() {
		// Null until the user has selected a file in the chooser.
		return wndFileChooser.getSelectedFile();
	}
	
	public boolean isReadOnly() {
		return wndCheckReadOnly.isSelected();
	}
}
