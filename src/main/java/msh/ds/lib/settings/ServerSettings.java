/*
 * Bundles every setting of one server module as replaceable properties: the signature and
 * disclaimer rules groups, template descriptions, signature settings, LDAP settings and server
 * configuration. Each setter swaps the object by reference, and each getter hands out the live
 * object, so changes made to it need no setter call. The dirty flag is transient, which keeps it
 * out of Java serialization. XML bean encoding still sees it through its getter and setter.
 */
package msh.ds.lib.settings;

import msh.app.lib.action.desc.RulesGroupDesc;
import msh.app.lib.action.iface.IActionDesc;
import msh.app.lib.iface.ISignatureSettings;
import msh.app.lib.ldap.LdapSettings;
import msh.app.lib.ldap.iface.ILdapSettings;
import msh.app.lib.settings.ServerConfig;
import msh.app.lib.templates.TemplatesDescCollection;
import msh.ds.lib.settings.iface.IMilterSettings;

/**
 * All the settings of one server module. A new one holds empty rules groups, no templates, the
 * default signature places, no directory and the default server configuration.
 */
public class ServerSettings implements IMilterSettings {

	private static final long serialVersionUID = -5516998361016926384L;

	/**
	 * Declared as IActionDesc although created as a RulesGroupDesc, so the setter accepts any
	 * action descriptor.
	 */
	private IActionDesc signatureRules = new RulesGroupDesc("Signature Rules");
	private IActionDesc disclaimerRules = new RulesGroupDesc("Disclaimer Rules");
	/**
	 * Starts as an empty collection, so a new settings object never returns null from this getter.
	 */
	private TemplatesDescCollection templateDescCollection = new TemplatesDescCollection();
	private ISignatureSettings signatureSettings = new SignatureSettings();
	private ILdapSettings ldapSettings = new LdapSettings();
	private ServerConfig serverConfig = new ServerConfig();
	/**
	 * Starts false and, being transient, is false again on any object restored by Java
	 * deserialization.
	 */
	private transient boolean dirty;

	@Override
	public IActionDesc getSignatureRules() {
		return signatureRules;
	}

	public void setSignatureRules(IActionDesc signatureRules) {
		this.signatureRules = signatureRules;
	}

	@Override
	public IActionDesc getDisclaimerRules() {
		return disclaimerRules;
	}

	public void setDisclaimerRules(IActionDesc disclaimerRules) {
		this.disclaimerRules = disclaimerRules;
	}

	@Override
	public TemplatesDescCollection getTemplateDescCollection() {
		return templateDescCollection;
	}

	public void setTemplateDescCollection(TemplatesDescCollection templateDescCollection) {
		this.templateDescCollection = templateDescCollection;
	}

	@Override
	public ISignatureSettings getSignatureSettings() {
		return signatureSettings;
	}

	public void setSignatureSettings(ISignatureSettings signatureSettings) {
		this.signatureSettings = signatureSettings;
	}

	@Override
	public ILdapSettings getLdapSettings() {
		return ldapSettings;
	}

	public void setLdapSettings(ILdapSettings ldapSettings) {
		this.ldapSettings = ldapSettings;
	}

	@Override
	public ServerConfig getServerConfig() {
		return serverConfig;
	}

	public void setServerConfig(ServerConfig serverConfig) {
		this.serverConfig = serverConfig;
	}

	/**
	 * Not stored: true while changes wait to be saved.
	 */
	public boolean isDirty() {
		return dirty;
	}

	public void setDirty(boolean dirty) {
		// None of the setters above change this flag. Only this method does.
		this.dirty = dirty;
	}
}
