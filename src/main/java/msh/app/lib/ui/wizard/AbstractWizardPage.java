/*
 * Base panel for wizard pages: a BorderLayout with a description banner in the north and an
 * initially empty content panel in the center, which subclasses fill through getContent(). The
 * banner starts hidden and becomes visible only when setPresentationType receives
 * DESCRIPTION_ON_TOP; any other type hides it again. The IWizardPage hooks default to accepting
 * OK, doing nothing on apply, having no help address, and an advanced flag that starts false.
 */
package msh.app.lib.ui.wizard;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * Base of this package's pages: a dark description banner on top (shown for DESCRIPTION_ON_TOP)
 * and the page's controls in getContent().
 */
abstract class AbstractWizardPage extends JPanel implements IWizardPage {

	private static final long serialVersionUID = 3046710478155396216L;
	private final String pageName;
	private final JLabel wndLabelDescription = new JLabel();
	private final JPanel wndContent = new JPanel();
	private boolean advanced;

	protected AbstractWizardPage(String pageName, String description) {
		this.pageName = pageName;
		setLayout(new BorderLayout(0, 0));
		wndLabelDescription.setVerticalAlignment(SwingConstants.TOP);
		wndLabelDescription.setOpaque(true);
		wndLabelDescription.setForeground(Color.WHITE);
		wndLabelDescription.setBackground(Color.DARK_GRAY);
		wndLabelDescription.setPreferredSize(new Dimension(450, 50));
		// The banner stays hidden until a presentation type asks for it, so a page that never
		// receives a type shows no banner at all.
		wndLabelDescription.setVisible(false);
		setDescription(description);
		add(wndLabelDescription, BorderLayout.NORTH);
		add(wndContent, BorderLayout.CENTER);
	}

	protected JPanel getContent() {
		return wndContent;
	}

	public void setDescription(String description) {
		// The table's cellpadding keeps the text off the edges of the dark banner; the description
		// goes into the HTML as it is given.
		wndLabelDescription.setText(String.format("<html><table cellpadding=5><tr><td>%s</td></tr></table></html>", description));
	}

	@Override
	public String getWizardPageName() {
		return pageName;
	}

	@Override
	public boolean beforeApply() {
		return true;
	}

	@Override
	public void apply() {
	}

	@Override
	public String getHelpUrl() {
		return null;
	}

	@Override
	public boolean isAdvanced() {
		return advanced;
	}

	public void setAdvanced(boolean advanced) {
		this.advanced = advanced;
	}

	@Override
	public void setPresentationType(WizardPresentationType type) {
		wndLabelDescription.setVisible(type == WizardPresentationType.DESCRIPTION_ON_TOP);
	}
}
