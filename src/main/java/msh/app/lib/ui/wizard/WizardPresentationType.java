package msh.app.lib.ui.wizard;

/**
 * How a wizard page presents itself. DESCRIPTION_ON_TOP shows the page's description in a banner
 * above its controls.
 */
public enum WizardPresentationType {
	DESCRIPTION_ON_TOP
}
