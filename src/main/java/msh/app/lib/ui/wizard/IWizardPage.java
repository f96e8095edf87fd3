package msh.app.lib.ui.wizard;

/**
 * A page of DlgRuleWizard. Pages are Swing components; the wizard shows them one at a time.
 */
public interface IWizardPage {

	/** The name shown in the wizard's list of pages. */
	String getWizardPageName();

	/** Checks the page before OK is accepted; false keeps the wizard open on this page. */
	boolean beforeApply();

	/** Called on every page once all of them accepted beforeApply. */
	void apply();

	/** The page's help address, or null when it has none. */
	String getHelpUrl();

	/** Advanced pages are listed only when the wizard is asked to show them. */
	boolean isAdvanced();

	void setPresentationType(WizardPresentationType type);
}
