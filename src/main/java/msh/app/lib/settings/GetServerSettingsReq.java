/*
 * Carries a settings request for the server given to the constructor. The reply's settings,
 * licence and token are stored through the setters and stay null until then.
 */
package msh.app.lib.settings;

import msh.app.lib.license.iface.ILicense;
import msh.lib.base.iface.IServerDesc;
import msh.lib.ui.panel.datareq.DataRequest;

/**
 * Asks for a server's settings; the reply carries them with the server's licence and token.
 */
public class GetServerSettingsReq extends DataRequest {

	private static final long serialVersionUID = -3958251717839713093L;

	/**
	 * Null until the reply is stored, because the setters are the only writers of these three
	 * fields.
	 */
	private IAppSettings settings;
	private ILicense license;
	private String token;

	public GetServerSettingsReq(IServerDesc serverDesc) {
		super(serverDesc);
	}

	public IAppSettings getSettings() {
		return settings;
	}

	public void setSettings(IAppSettings settings) {
		this.settings = settings;
	}

	public ILicense getLicense() {
		return license;
	}

	public void setLicense(ILicense license) {
		this.license = license;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}
}
