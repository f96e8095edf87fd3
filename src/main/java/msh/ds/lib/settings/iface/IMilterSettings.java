package msh.ds.lib.settings.iface;

import msh.app.lib.action.iface.IActionDesc;
import msh.app.lib.iface.ISignatureSettings;
import msh.app.lib.settings.IAppSettings;
import msh.app.lib.templates.TemplatesDescCollection;

/**
 * The settings of a disclaimer and signature server module.
 */
public interface IMilterSettings extends IAppSettings {

	/**
	 * @return the "Signature Rules" group; its actions are the rules.
	 */
	public IActionDesc getSignatureRules();

	/**
	 * @return the "Disclaimer Rules" group; its actions are the rules.
	 */
	public IActionDesc getDisclaimerRules();

	public TemplatesDescCollection getTemplateDescCollection();

	public ISignatureSettings getSignatureSettings();
}
