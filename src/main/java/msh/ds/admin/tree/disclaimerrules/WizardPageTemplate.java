/*
 * Builds a wizard page where a disclaimer template is composed twice, as HTML and as plain text,
 * with a charset encoding choice, each on its own tab. The HTML tab stacks a visual designer and a
 * raw source area in one layered pane. The Designer/Source radio pair copies content from the view
 * being left into the view being shown, stripping or adding the html/body shell on the way. A gear
 * button opens a menu that imports HTML or text templates from files or clears both. When LDAP
 * with a schema is configured, an Insert Field menu of sorted attribute names inserts placeholders
 * into the text template, and beforeApply rejects an empty HTML or text template.
 */
package msh.ds.admin.tree.disclaimerrules;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JToolBar;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.SwingConstants;

import msh.app.lib.action.iface.IActionDescCollection;
import msh.app.lib.ldap.LdapType;
import msh.app.lib.ldap.iface.ILdapAttribute;
import msh.app.lib.ldap.iface.ILdapAttributes;
import msh.app.lib.ldap.iface.ILdapSettings;
import msh.app.lib.ldap.scheme.LdapSchema;
import msh.app.lib.templates.TemplateDesc;
import msh.app.lib.templates.TemplatesDescCollection;
import msh.app.lib.ui.html.DisclaimerHtmlComposePanel;
import msh.app.lib.ui.wizard.IWizardPage;
import msh.app.lib.ui.wizard.WizardPresentationType;
import msh.ds.admin.context.Context;
import msh.lib.base.html.HtmlParser;
import msh.lib.base.iface.IContext;
import msh.lib.base.iface.IServicesContainer;
import msh.lib.base.iface.IUIEnvContext;
import msh.lib.base.iface.IUIMessageHandler;
import msh.lib.ui.dlg.DialogResult;

import org.apache.commons.io.IOUtils;
import org.eclipse.wb.swing.FocusTraversalOnArray;

/**
 * Most of the IWizardPage methods here return fixed values, such as no help URL, not advanced, and
 * the page name from the constructor, so the page's behaviour lives in the constructor and the
 * listener classes.
 */
public class WizardPageTemplate extends JPanel implements IWizardPage {
	private static final long serialVersionUID = -1846633745450415750L;
	/**
	 * Groups the two charset encoding radios so only one can be selected; the message-encoding
	 * option starts selected.
	 */
	private final ButtonGroup buttonGroup = new ButtonGroup();
	private final IContext context;
	/**
	 * Groups the Designer and Source radios of the HTML tab, so HtmlFromToAction can treat
	 * "Designer not selected" as "Source selected".
	 */
	private final ButtonGroup buttonGroup_1 = new ButtonGroup();
	protected javax.swing.JTextArea wndTextAreaPlain;
	protected DisclaimerHtmlComposePanel wndHtmlDesigner;
	protected TemplatesDescCollection templates;
	protected TemplateDesc template = null;
	protected javax.swing.JRadioButton wndRadioEncodingFromTemplate;
	protected javax.swing.JRadioButton wndRadioEncodingFromMessage;
	protected JRadioButton wndRadioHtmlSource;
	protected JTextArea wndHtmlSource;
	/**
	 * Holds the last imported HTML while the HTML side is read-only and is null while it is
	 * editable; only setEditable assigns it.
	 */
	protected String readOnlyHtmlTemplate = null;
	private JRadioButton wndRadioHtmlDesigner;
	/**
	 * Holds both the source scroll pane and the designer under a horizontal BoxLayout; the hidden
	 * one is also set invisible, so visibility decides which view shows.
	 */
	private JLayeredPane wndLayeredPane;
	private JScrollPane wndHtmlSourcePane;
	private String pageName;
	private JToolBar wndTextAreaToolbar;
	private JButton wndButtonInsertField;
	private IServicesContainer data;
	/**
	 * Filled in the constructor with one item per LDAP attribute; it stays empty when LDAP is off,
	 * and its button then stays hidden.
	 */
	private JPopupMenu wndPopupMenuVariables = new JPopupMenu();
	/**
	 * Holds the import and clear items, shown under the gear button by ButtonOptionsAction.
	 */
	private JPopupMenu wndPopupMenuOptions = new JPopupMenu();
	private JButton wndButtonOptions;
	private JPanel wndTabHtml;
	private JTabbedPane wndTabbedPane;

	/**
	 * Create the panel.
	 */
	public WizardPageTemplate(IContext context, String pageName, TemplatesDescCollection templates, IServicesContainer data) {
		this.context = context;
		this.pageName = pageName;
		this.templates = templates;
		this.data = data;
		
		// Tabs are added in the order Html, Text, Options, so the Html tab is index 0, which
		// setEditable relies on when it retitles it.
		wndTabbedPane = new JTabbedPane(JTabbedPane.TOP);
		
		JPanel panel_1 = new JPanel();
		// Dark header strip above the tabs; it is fixed at 50 pixels high in the vertical group
		// and stretches in width.
		panel_1.setBackground(Color.DARK_GRAY);
		GroupLayout groupLayout = new GroupLayout(this);
		groupLayout.setHorizontalGroup(
			groupLayout.createParallelGroup(Alignment.LEADING)
				.addGroup(groupLayout.createSequentialGroup()
					.addGap(12)
					.addComponent(wndTabbedPane, GroupLayout.PREFERRED_SIZE, 426, Short.MAX_VALUE)
					.addContainerGap())
				.addComponent(panel_1, GroupLayout.PREFERRED_SIZE, 450, Short.MAX_VALUE)
		);
		groupLayout.setVerticalGroup(
			groupLayout.createParallelGroup(Alignment.LEADING)
				.addGroup(groupLayout.createSequentialGroup()
					.addComponent(panel_1, GroupLayout.PREFERRED_SIZE, 50, GroupLayout.PREFERRED_SIZE)
					.addGap(18)
					.addComponent(wndTabbedPane, GroupLayout.DEFAULT_SIZE, 220, Short.MAX_VALUE)
					.addContainerGap())
		);
		
		JLabel lblDefineDisclaimerTemplate = new JLabel("<html><table cellpadding=5><tr><td>\r\nCompose templates for messages in Html and Text format.</td></tr></table></html>");
		lblDefineDisclaimerTemplate.setVerticalAlignment(SwingConstants.TOP);
		lblDefineDisclaimerTemplate.setOpaque(true);
		lblDefineDisclaimerTemplate.setForeground(Color.WHITE);
		lblDefineDisclaimerTemplate.setBackground(Color.DARK_GRAY);
		
		wndButtonOptions = new JButton("");
		wndButtonOptions.addActionListener(new ButtonOptionsAction());
		// Min, max, preferred and current size are all pinned to 42x42 so the layout cannot
		// stretch the icon button.
		wndButtonOptions.setPreferredSize(new Dimension(42, 42));
		wndButtonOptions.setToolTipText("Options");
		wndButtonOptions.setMinimumSize(new Dimension(42, 42));
		wndButtonOptions.setMaximumSize(new Dimension(42, 42));
		wndButtonOptions.setSize(new Dimension(42, 42));
		wndButtonOptions.setBackground(Color.DARK_GRAY);
		
		wndButtonOptions.setIcon(new ImageIcon(WizardPageTemplate.class.getResource("/resources/gear_32xSM.png")));
		GroupLayout gl_panel_1 = new GroupLayout(panel_1);
		gl_panel_1.setHorizontalGroup(
			gl_panel_1.createParallelGroup(Alignment.TRAILING)
				.addGroup(gl_panel_1.createSequentialGroup()
					.addComponent(lblDefineDisclaimerTemplate, GroupLayout.DEFAULT_SIZE, 354, Short.MAX_VALUE)
					.addGap(18)
					.addComponent(wndButtonOptions, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					.addContainerGap())
		);
		gl_panel_1.setVerticalGroup(
			gl_panel_1.createParallelGroup(Alignment.LEADING)
				.addGroup(gl_panel_1.createSequentialGroup()
					.addGroup(gl_panel_1.createParallelGroup(Alignment.LEADING)
						.addComponent(lblDefineDisclaimerTemplate, GroupLayout.PREFERRED_SIZE, 47, GroupLayout.PREFERRED_SIZE)
						.addGroup(gl_panel_1.createSequentialGroup()
							.addGap(3)
							.addComponent(wndButtonOptions, GroupLayout.DEFAULT_SIZE, 44, Short.MAX_VALUE)))
					.addContainerGap())
		);
		panel_1.setLayout(gl_panel_1);
		
		wndTabHtml = new JPanel();
		wndTabbedPane.addTab("Html", null, wndTabHtml, null);
		wndTabHtml.setLayout(new BorderLayout(0, 0));
		
		wndLayeredPane = new JLayeredPane();
		wndLayeredPane.setLayout(new BoxLayout(wndLayeredPane, BoxLayout.X_AXIS));
		wndTabHtml.add(wndLayeredPane);
		
		wndHtmlSourcePane = new JScrollPane();
		// The source view starts hidden because the Designer radio starts selected;
		// HtmlFromToAction compares the radio state with the designer's visibility, so these two
		// starting states must agree.
		wndHtmlSourcePane.setVisible(false);
		wndLayeredPane.add(wndHtmlSourcePane, JLayeredPane.DEFAULT_LAYER);
		
		wndHtmlSource = new JTextArea();
		wndHtmlSource.setFont(new Font("Courier New", Font.PLAIN, 12));
		wndHtmlSourcePane.setViewportView(wndHtmlSource);
		
		wndHtmlDesigner = new DisclaimerHtmlComposePanel(context, data);
		wndLayeredPane.add(wndHtmlDesigner);
		
		JPanel panel = new JPanel();
		wndTabHtml.add(panel, BorderLayout.SOUTH);
		FlowLayout flowLayout = (FlowLayout) panel.getLayout();
		flowLayout.setAlignment(FlowLayout.LEFT);
		
		wndRadioHtmlDesigner = new JRadioButton("Designer");
		buttonGroup_1.add(wndRadioHtmlDesigner);
		wndRadioHtmlDesigner.addActionListener(new HtmlFromToAction());
		wndRadioHtmlDesigner.setSelected(true);
		wndRadioHtmlDesigner.setMnemonic('d');
		panel.add(wndRadioHtmlDesigner);
		
		wndRadioHtmlSource = new JRadioButton("Source");
		buttonGroup_1.add(wndRadioHtmlSource);
		wndRadioHtmlSource.addActionListener(new HtmlFromToAction());
		wndRadioHtmlSource.setMnemonic('s');
		panel.add(wndRadioHtmlSource);
		
		JPanel wndTabPlainText = new JPanel();
		wndTabbedPane.addTab("Text", null, wndTabPlainText, null);
		wndTabPlainText.setLayout(new BorderLayout(0, 0));
		
		JScrollPane scrollPane = new JScrollPane();
		wndTabPlainText.add(scrollPane, BorderLayout.CENTER);
		
		wndTextAreaPlain = new javax.swing.JTextArea();
		wndTextAreaPlain.setFont(new Font("Courier New", Font.PLAIN, 12));
		wndTextAreaPlain.setLineWrap(true);
		scrollPane.setViewportView(wndTextAreaPlain);
		
		wndTextAreaToolbar = new JToolBar();
		wndTextAreaToolbar.setOpaque(false);
		wndTextAreaToolbar.setFloatable(false);
		scrollPane.setColumnHeaderView(wndTextAreaToolbar);
		
		wndButtonInsertField = new JButton("Insert Field");
		// Hidden until the constructor finds an LDAP schema below, or until
		// setInsertVariablesButtonVisible shows it.
		wndButtonInsertField.setVisible(false);
		wndButtonInsertField.setIcon(new ImageIcon(WizardPageTemplate.class.getResource("/resources/view_menu.gif")));
		wndButtonInsertField.setToolTipText("Insert Ldap Variable");
		wndButtonInsertField.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent ev) {
				try {
					JButton button = (JButton) ev.getSource();
					// Drops the variables menu just below the button, aligned with its left edge.
					wndPopupMenuVariables.show(button, 0, button.getHeight());
				} catch (Exception ex) {
					context.get(IUIMessageHandler.class).showException(ex);
				}
			}
		});
		wndTextAreaToolbar.add(wndButtonInsertField);
		
		JPanel wndTabOptions = new JPanel();
		wndTabbedPane.addTab("Options", null, wndTabOptions, null);
		
		JLabel lblNewLabel = new JLabel("Charset encoding:");
		
		wndRadioEncodingFromTemplate = new JRadioButton("Convert message to template encoding (UTF-8)");
		wndRadioEncodingFromTemplate.setMnemonic('m');
		buttonGroup.add(wndRadioEncodingFromTemplate);
		
		wndRadioEncodingFromMessage = new JRadioButton("Convert template to message encoding (national characters could be garbled)");
		// Default encoding choice; the vertical layout lists this option above the template
		// option, while the focus order lists the template option first.
		wndRadioEncodingFromMessage.setSelected(true);
		wndRadioEncodingFromMessage.setMnemonic('d');
		buttonGroup.add(wndRadioEncodingFromMessage);
		GroupLayout gl_wndTabOptions = new GroupLayout(wndTabOptions);
		gl_wndTabOptions.setHorizontalGroup(
			gl_wndTabOptions.createParallelGroup(Alignment.LEADING)
				.addGroup(gl_wndTabOptions.createSequentialGroup()
					.addContainerGap()
					.addGroup(gl_wndTabOptions.createParallelGroup(Alignment.LEADING)
						.addGroup(gl_wndTabOptions.createSequentialGroup()
							.addGap(10)
							.addGroup(gl_wndTabOptions.createParallelGroup(Alignment.LEADING)
								.addComponent(wndRadioEncodingFromTemplate)
								.addComponent(wndRadioEncodingFromMessage)))
						.addComponent(lblNewLabel))
					.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
		);
		gl_wndTabOptions.setVerticalGroup(
			gl_wndTabOptions.createParallelGroup(Alignment.LEADING)
				.addGroup(gl_wndTabOptions.createSequentialGroup()
					.addContainerGap()
					.addComponent(lblNewLabel)
					.addPreferredGap(ComponentPlacement.RELATED)
					.addComponent(wndRadioEncodingFromMessage)
					.addPreferredGap(ComponentPlacement.RELATED)
					.addComponent(wndRadioEncodingFromTemplate)
					.addContainerGap(1, Short.MAX_VALUE))
		);
		wndTabOptions.setLayout(gl_wndTabOptions);
		wndTabOptions.setFocusTraversalPolicy(new FocusTraversalOnArray(new Component[]{lblNewLabel, wndRadioEncodingFromTemplate, wndRadioEncodingFromMessage}));
		setLayout(groupLayout);
		
		// musimy dodac nasluch akcji na przyciski
		ButtonVariableActionListener varAction = new ButtonVariableActionListener();
		
		// The attribute menu is built only when services were passed, LDAP settings exist with a
		// type other than NONE, and the schema is non-null; if any test fails, the menu stays
		// empty and the button stays hidden.
		if (data != null) {
			ILdapSettings ldap = data.get(ILdapSettings.class);
			if (ldap != null && ldap.getType() != LdapType.NONE) {
				LdapSchema schema = ldap.getSchema();
				if (schema != null) {
					List<ILdapAttribute> attributesList = new ArrayList<ILdapAttribute>();
					// ladujemy definicje atrybutow
					ILdapAttributes ldapAttributes = schema.getEntryAttributes();
					// pobieramy liste identyfikatorow
					Set<String> attributesIds = ldapAttributes.getIds();
					// dla kazdego idetyfikatora tworzymy element listy
					attributesIds.forEach(id -> attributesList.add(ldapAttributes.get(id)));
					// Sorts by the attributes' natural ordering, so the menu order does not depend
					// on how the id set iterates.
					Collections.sort(attributesList);
					
					// dla kazdego atrybutu dodajemy wpis do popupmenu
					attributesList.forEach(attribute -> {
						JMenuItem mi = new JMenuItem(attribute.getName());
						// The tooltip shows the placeholder that the item inserts, ${ldap:name}.
						mi.setToolTipText(String.format("${ldap:%s}", attribute.getName()));
						mi.addActionListener(varAction);
						wndPopupMenuVariables.add(mi);
					});
					// Shown only after the menu has items, so the button never opens an empty
					// popup from this path.
					wndButtonInsertField.setVisible(true);
				}
			}
		}
		// Options menu items are added in a fixed order: import HTML, import text, a separator,
		// then clear.
		JMenuItem mi = new JMenuItem("Import html template...");
		mi.addActionListener(new ImportHtmlAction());
		wndPopupMenuOptions.add(mi);
		
		mi = new JMenuItem("Import text template...");
		mi.addActionListener(new ImportTextAction());
		wndPopupMenuOptions.add(mi);
		wndPopupMenuOptions.addSeparator();
		
		mi = new JMenuItem("Clear both templates");
		mi.addActionListener(new ClearBothTemplatesAction());
		wndPopupMenuOptions.add(mi);
	}
	
	@Override
	public String getWizardPageName() {
		return pageName;
	}
	
	/**
	 * Does nothing; checks happen in beforeApply, and the composed content stays in the widgets
	 * and protected fields.
	 */
	@Override
	public void apply() {
	}
	
	/**
	 * getAction always returns null, and setAction ignores its argument.
	 */
	public IActionDescCollection getAction() {
		return null;
	}
	
	public void setAction(IActionDescCollection actions) {
	}
	
	public TemplatesDescCollection getTemplates() {
		return templates;
	}
	
	@Override
	public String getHelpUrl() {
		return null;
	}
	
	@Override
	public boolean isAdvanced() {
		return false;
	}
	
	@Override
	public boolean beforeApply() {
		// sprawdzamy czy w polu plain text mamy tekst, jezeli nie mamy to
		// wyswietlamy stosowny komunikat bledu i konczymy
		// TODO trzeba moze zabezpieczyc sytuacje ze serwis nie jest przekazany do
		// kontenera
		IUIEnvContext env = context.get(IUIEnvContext.class);
		
		// Reads the HTML from the designer whatever view is showing; edits made in the Source view
		// reach the designer only when the user switches back to Designer.
		String htmlSource = wndHtmlDesigner.getHtmlSource();
		HtmlParser htmlParser = new HtmlParser();
		htmlParser.proceed(htmlSource);
		// The emptiness test uses the trimmed result of HtmlParser.getPlainText, not the raw
		// markup string.
		boolean htmlIsEmpty = htmlParser.getPlainText().trim().isEmpty();
		
		// HTML is checked before text, so when both are empty only the HTML message appears and
		// the method returns false without checking the text.
		if (htmlIsEmpty) {
			JOptionPane.showMessageDialog(env.getMainFrame(),
					"Template in Html format cannot be empty.");
			return false;
		}
		
		// Whitespace-only text counts as empty because of the trim.
		boolean plainTextIsEmpty = wndTextAreaPlain.getText().trim().isEmpty();
		
		if (plainTextIsEmpty) {
			JOptionPane.showMessageDialog(env.getMainFrame(), "Template in Text format cannot be empty.");
			return false;
		}
		return true;
	}
	
	/**
	 * Returns the trimmed text between the end of the opening body tag and the closing body tag.
	 * Example: for "<html><head></head><body> Hi </body></html>", "<body" is at 19 and the next
	 * ">" at 24, so the start is 25; "</body>" is at 29, and substring(25, 29) is " Hi ", trimmed
	 * to "Hi".
	 */
	private String stripHtmlBody(String content) {
		int indexOfBodyStart = content.indexOf(">", content.indexOf("<body")) + 1;
		if (indexOfBodyStart == -1) {
			return content;
		}
		int indexOfBodyEnd = content.indexOf("</body>");
		// Without a closing body tag, the content is returned unchanged.
		if (indexOfBodyEnd == -1) {
			return content;
		}
		return content.substring(indexOfBodyStart, indexOfBodyEnd).trim();
	}
	
	/**
	 * Reverses stripHtmlBody for the source-to-designer switch: "Hi" becomes
	 * "<html><head></head><body>Hi</body></html>", and stripping that gives back "Hi".
	 */
	private String addHtmlBody(String content) {
		return String.format("<html><head></head><body>%s</body></html>", content);
	}
	
	/**
	 * Shows or hides the variable insertion controls on both tabs at once: the text toolbar with
	 * its button, and the designer's own button.
	 */
	public void setInsertVariablesButtonVisible(boolean visible) {
		wndTextAreaToolbar.setVisible(visible);
		wndButtonInsertField.setVisible(visible);
		wndHtmlDesigner.setInsertVariablesButtonVisible(visible);
	}
	
	/**
	 * Only the HTML side changes; the plain text area stays editable either way, and content is
	 * kept only in the read-only case.
	 */
	protected void setEditable(boolean editable, String content) {
		readOnlyHtmlTemplate = editable ? null : content;
		wndHtmlSource.setEditable(editable);
		wndHtmlDesigner.setEditable(editable);
		wndTabbedPane.setTitleAt(0, editable ? "Html" : "Html (read only)");
	}
	
	/**
	 * After confirmation, empties all three editors and makes the HTML side editable again,
	 * dropping any stored read-only template.
	 */
	private final class ClearBothTemplatesAction implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent e) {
			try {
				// Takes the main frame and app name from the global Context singleton, while
				// errors go through the context passed to the constructor.
				IUIEnvContext env = Context.getInstance().get(IUIEnvContext.class);
				
				// first ask what to do
				int option = JOptionPane.showConfirmDialog(env.getMainFrame(),
						"Both html and text templates will be cleared.\r\n\r\nAre you sure?",
						env.getAppName(),
						JOptionPane.YES_NO_OPTION);
				// Any answer other than Yes, including closing the dialog, leaves everything
				// unchanged.
				if (option != JOptionPane.YES_OPTION) {
					return;
				}
				
				wndTextAreaPlain.setText("");
				wndHtmlDesigner.setHtmlSource("");
				wndHtmlSource.setText("");
				setEditable(true, null);
			} catch (Exception ex) {
				context.get(IUIMessageHandler.class).showException(ex);
			}
		}
	}
	
	/**
	 * Replaces the whole plain text template with the content of a chosen file; the .txt filter
	 * only narrows the listing in the chooser.
	 */
	private final class ImportTextAction implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent e) {
			try {
				IUIEnvContext env = Context.getInstance().get(IUIEnvContext.class);
				javax.swing.JFileChooser dlg = new javax.swing.JFileChooser();
				dlg.setFileFilter(new javax.swing.filechooser.FileNameExtensionFilter("Text files (*.txt)",
						"txt"));
				dlg.setFileSelectionMode(javax.swing.JFileChooser.FILES_ONLY);
				if (dlg.showDialog(env.getMainFrame(), "Import") != javax.swing.JFileChooser.APPROVE_OPTION) {
					return;
				}
				java.io.FileInputStream input = new java.io.FileInputStream(dlg.getSelectedFile());
				String content;
				try {
					// IOUtils.toString without a charset decodes with the platform default
					// encoding.
					content = IOUtils.toString(input);
				} finally {
					// Closing in finally releases the file even when reading fails; the failure
					// then reaches the outer catch and is shown to the user.
					org.apache.commons.io.IOUtils.closeQuietly(input);
				}
				
				// we have text, lets take a look on it
				wndTextAreaPlain.setText(content);
			} catch (Exception ex) {
				context.get(IUIMessageHandler.class).showException(ex);
			}
		}
	}
	
	private final class ImportHtmlAction implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent e) {
			try {
				IUIEnvContext env = Context.getInstance().get(IUIEnvContext.class);
				
				// The chooser dialog supplies both the file and whether that template is to be
				// read-only.
				DlgTemplateChooser dlg = new DlgTemplateChooser(Context.getInstance(), env.getMainFrame());
				// first prompt user for html file
				if (dlg.showDialog() != DialogResult.OK) {
					return;
				}
				
				java.io.FileInputStream input = new java.io.FileInputStream(dlg.getSelectedFile());
				String content;
				try {
					content = IOUtils.toString(input);
				} finally {
					org.apache.commons.io.IOUtils.closeQuietly(input);
				}
				
				// we have text, lets take a look on it
				wndHtmlDesigner.setHtmlSource(content);
				wndHtmlSource.setText(content);
				
				// A read-only choice locks both HTML editors and keeps the content in
				// readOnlyHtmlTemplate; otherwise the editors are unlocked and the field is
				// cleared.
				setEditable(!dlg.isReadOnly(), content);
			} catch (Exception ex) {
				context.get(IUIMessageHandler.class).showException(ex);
			}
		}
	}
	
	private final class ButtonOptionsAction implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent ev) {
			try {
				JButton button = (JButton) ev.getSource();
				// Drops the options menu just below the gear button.
				wndPopupMenuOptions.show(button, 0, button.getHeight());
			} catch (Exception ex) {
				context.get(IUIMessageHandler.class).showException(ex);
			}
		}
	}
	
	/**
	 * Inserts an LDAP placeholder into the plain text area. The settings are read again on each
	 * click, so if LDAP is switched to NONE after the menu was built, a click shows a message
	 * instead of inserting.
	 */
	private final class ButtonVariableActionListener implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent ev) {
			try {
				ILdapSettings ldap = data.get(ILdapSettings.class);
				
				if (ldap == null) {
					return;
				}
				// sprawdzamy czy LDAP jest wlaczony, jezeli nie to informujemy i wychodzimy
				if (ldap.getType() == LdapType.NONE) {
					if (context != null) {
						IUIMessageHandler handler = context.get(IUIMessageHandler.class);
						if (handler != null) {
							handler.showMessageBox("To use this option enable LDAP Directory Services first.");
							return;
						}
					}
					return;
				}
				
				// musimy sprawdzic w jakie pole przekazalem zadanie
				JMenuItem mi = (JMenuItem) ev.getSource();
				
				// Built from the menu item's label, which is the attribute name, so an item
				// labelled mail inserts ${ldap:mail}.
				String field = String.format("${ldap:%s}", mi.getText());
				// Inserts at the caret and leaves any selected text in place.
				wndTextAreaPlain.insert(field, wndTextAreaPlain.getCaretPosition());
			} catch (Exception ex) {
				context.get(IUIMessageHandler.class).showException(ex);
			}
		}
	}
	
	/**
	 * Attached to both HTML radios; it moves content from the view being left into the view being
	 * shown, then swaps their visibility.
	 */
	private final class HtmlFromToAction implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent ev) {
			try {
				// A click on the button already chosen changes nothing.
				if (wndRadioHtmlDesigner.isSelected() == wndHtmlDesigner.isVisible()) {
					return;
				}
				if (wndRadioHtmlDesigner.isSelected()) {
					// danych ze zrodla do designera
					String source = wndHtmlSource.getText();
					// The source area holds only the body fragment, so it is wrapped into a full
					// document before the designer gets it.
					wndHtmlDesigner.setHtmlSource(addHtmlBody(source));
					
					wndHtmlSourcePane.setVisible(false);
					wndHtmlDesigner.setVisible(true);
					// Brings the now-visible designer to the front of the layered pane, above the
					// hidden source pane.
					wndLayeredPane.moveToFront(wndHtmlDesigner);
				} else {
					// danych z designera do zrodla
					String source = wndHtmlDesigner.getHtmlSource();
					// The designer's full document is cut down to its body, so the source area
					// shows only the fragment the user edits.
					wndHtmlSource.setText(stripHtmlBody(source));
					
					wndHtmlSourcePane.setVisible(true);
					wndHtmlDesigner.setVisible(false);
					wndLayeredPane.moveToFront(wndHtmlSourcePane);
				}
			} catch (Exception ex) {
				// Unlike the other listeners, this one checks the context and handler for null
				// before reporting, and stays silent if either is missing.
				if (context != null) {
					IUIMessageHandler handler = context.get(IUIMessageHandler.class);
					if (handler != null) {
						handler.showException(ex);
					}
				}
			}
		}
	}
	
	@Override
	public void setPresentationType(WizardPresentationType type) {
		// Every presentation type falls to default and returns, so the page looks the same in each
		// presentation.
		switch (type) {
			default:
				return;
		}
	}
}
