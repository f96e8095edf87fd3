/*
 * Shows a dialog for creating or editing one mail template: a name field, an HTML template in a
 * compose panel and a plain-text template, on two tabs. When built with an existing descriptor it
 * fills the inputs from it; otherwise they start empty. A listener on the name field enables OK
 * only while the trimmed name has text. After the dialog closes with OK, callers read the result
 * through getTemplateDesc, which writes the inputs back into the descriptor it was given, or into
 * a new one.
 */
package msh.ds.admin.tree.templates;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;

import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.BadLocationException;

import msh.app.lib.templates.TemplateDesc;
import msh.app.lib.ui.html.DisclaimerHtmlComposePanel;
import msh.ds.admin.context.Context;
import msh.lib.base.iface.IContext;
import msh.lib.base.iface.IServicesContainer;
import msh.lib.ui.WindowPersistState;
import msh.lib.ui.dlg.DialogResult;
import msh.lib.ui.dlg.DlgBase;

public class DlgTemplate
	extends	DlgBase
{
	private static final long serialVersionUID = -3806198853438632244L;
	private JTextField wndTextFieldName;
	/**
	 * Descriptor being edited, or null when creating. getTemplateDesc creates it on first need and
	 * then reuses it, so later calls return the same object.
	 */
	private TemplateDesc desc;
	private JButton wndButtonOK;
	@SuppressWarnings("unused")
	private DisclaimerHtmlComposePanel disclaimerHtmlComposePanel;
	private JTextArea wndPlainTextArea;
	private DisclaimerHtmlComposePanel wndHtmlPanel;

	public DlgTemplate(
			JFrame parent,
			IContext context,
			IServicesContainer data
			)
	{
		// Passing a null descriptor leaves every input empty and makes getTemplateDesc build a new
		// descriptor.
		this(parent, context, null, data);
	}

	public DlgTemplate(
			JFrame parent,
			IContext context,
			TemplateDesc desc,
			IServicesContainer data
			)
	{
		super(parent);

		// set attributes
		setMinimumSize(new Dimension(330, 330));	

		// persistable window
		new WindowPersistState(Context.getInstance(), this);

		// title	
		super.setTitle("Template");

		// description to modify
		this.desc = desc;

		//
		// content panel
		//
		getContentPane().setLayout(new BorderLayout(0, 0));
		JLabel label_1 = new JLabel();
		// The HTML table's cellpadding puts space around the hint text inside the dark banner.
		label_1.setText("<html><table cellpadding=5><tr><td>Enter name and define Html and Text templates.</td></tr></table></html>");
		label_1.setOpaque(true);
		label_1.setForeground(Color.WHITE);
		label_1.setBackground(Color.DARK_GRAY);
		getContentPane().add(label_1, BorderLayout.NORTH);
		JPanel panel_1 = new JPanel();
		getContentPane().add(panel_1, BorderLayout.CENTER);
		panel_1.setLayout(new BorderLayout(0, 0));

		//
		// buttons panel
		//
		JPanel buttonPane = new JPanel();
		// The cast relies on a new JPanel using FlowLayout by default; right alignment keeps the
		// button group at the right edge.
		FlowLayout flowLayout = (FlowLayout) buttonPane.getLayout();
		flowLayout.setAlignment(FlowLayout.RIGHT);
		panel_1.add(buttonPane, BorderLayout.SOUTH);
		JPanel panel_3 = new JPanel();
		buttonPane.add(panel_3);
		// One row with any number of columns and a 5-pixel gap, so OK and Cancel get equal widths.
		panel_3.setLayout(new GridLayout(1, 0, 5, 0));
		wndButtonOK = new JButton("OK");
		wndButtonOK.addActionListener(
			new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Callers check for the OK result before reading getTemplateDesc.
					close(DialogResult.OK);
				}
			}
		);
		panel_3.add(wndButtonOK);
		JButton wndButtonCancel = new JButton("Cancel");
		wndButtonCancel.addActionListener(
			new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					close(DialogResult.Cancel);
				}
			}
		);
		panel_3.add(wndButtonCancel);

		//
		// fields panel
		//
		JPanel panel_4 = new JPanel();
		panel_1.add(panel_4, BorderLayout.CENTER);
		JLabel lblName = new JLabel("Name:");
		wndTextFieldName = new JTextField();
		wndTextFieldName.setColumns(10);
		// All three document events lead to the same check, so the OK state follows every insert
		// or delete while typing.
		wndTextFieldName.getDocument().addDocumentListener(
			new DocumentListener() {
				public void removeUpdate(DocumentEvent arg0) {
					updateControlsState();
				}
				public void insertUpdate(DocumentEvent arg0) {
					updateControlsState();
				}
				public void changedUpdate(DocumentEvent arg0) {
					updateControlsState();
				}
			}
		);
		JTabbedPane tabbedPane = new JTabbedPane(JTabbedPane.TOP);
		GroupLayout gl_panel_4 = new GroupLayout(panel_4);
		// The tabbed pane and the name row share one column, and both stretch to the full width.
		gl_panel_4.setHorizontalGroup(
			gl_panel_4.createParallelGroup(Alignment.TRAILING)
				.addGroup(gl_panel_4.createSequentialGroup()
					.addContainerGap()
					.addGroup(gl_panel_4.createParallelGroup(Alignment.TRAILING)
						.addComponent(tabbedPane, Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 422, Short.MAX_VALUE)
						.addGroup(gl_panel_4.createSequentialGroup()
							.addComponent(lblName)
							.addGap(30)
							.addComponent(wndTextFieldName, GroupLayout.DEFAULT_SIZE, 347, Short.MAX_VALUE)))
					.addContainerGap())
		);
		// The name row is aligned on its baseline, and the tabbed pane below it takes the
		// remaining height.
		gl_panel_4.setVerticalGroup(
			gl_panel_4.createParallelGroup(Alignment.LEADING)
				.addGroup(gl_panel_4.createSequentialGroup()
					.addContainerGap()
					.addGroup(gl_panel_4.createParallelGroup(Alignment.BASELINE)
						.addComponent(lblName)
						.addComponent(wndTextFieldName, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
					.addPreferredGap(ComponentPlacement.UNRELATED)
					.addComponent(tabbedPane, GroupLayout.DEFAULT_SIZE, 170, Short.MAX_VALUE)
					.addContainerGap())
		);

		// tabs
		JPanel wndHtmlTab = new JPanel();
		tabbedPane.addTab("Html", null, wndHtmlTab, null);
		wndHtmlTab.setLayout(new BorderLayout(0, 0));
		// The compose panel gets the context and services container passed to this dialog.
		wndHtmlPanel = new DisclaimerHtmlComposePanel(context, data);
		wndHtmlTab.add(wndHtmlPanel, BorderLayout.CENTER);
		JPanel wndPlainTextTab = new JPanel();
		tabbedPane.addTab("Text", null, wndPlainTextTab, null);
		wndPlainTextTab.setLayout(new BorderLayout(0, 0));
		JScrollPane scrollPanePlain = new JScrollPane();
		wndPlainTextTab.add(scrollPanePlain, BorderLayout.CENTER);
		wndPlainTextArea = new JTextArea();
		wndPlainTextArea.setFont(new Font("Courier New", Font.PLAIN, 11));
		wndPlainTextArea.setLineWrap(true);
		scrollPanePlain.setViewportView(wndPlainTextArea);
		// The layout is installed only after both groups and the tab contents are built.
		panel_4.setLayout(gl_panel_4);

		// show old values
		if(null != desc) {
			wndTextFieldName.setText(desc.getName());
			wndPlainTextArea.setText(desc.getPlainTemplate());
			wndHtmlPanel.setHtmlSource(desc.getHtmlTemplate());
		}

		// update state
		updateControlsState();
	}

	private void updateControlsState()
	{
		// Whitespace-only names count as empty: "  " trims to "", which disables OK.
		boolean enableButtonOK = !wndTextFieldName.getText().trim().isEmpty();
		wndButtonOK.setEnabled(enableButtonOK);
	}

	/**
	 * The name is trimmed but both templates are kept exactly as entered. An existing descriptor
	 * is changed in place, so the object held by the caller's table already has the new values
	 * when this returns. The checked exceptions are left to the caller.
	 */
	public TemplateDesc getTemplateDesc()
		throws IOException, BadLocationException
	{
		String name = wndTextFieldName.getText().trim();
		String plain = wndPlainTextArea.getText();
		String html = wndHtmlPanel.getHtmlSource();

		if(null == desc)
			desc = new TemplateDesc();

		desc.setName(name);
		desc.setPlainTemplate(plain);
		desc.setHtmlTemplate(html);
		return desc;
	}
}
