/*
 * Reply-only request: created with just a server, it comes back with the licence and token filled
 * in for LicenseContentPanel2, where a null licence shows as a dash and a null token as an empty
 * field.
 */
package msh.app.lib.ui.panel.content.license;

import msh.app.lib.license.iface.ILicense;
import msh.lib.base.iface.IServerDesc;
import msh.lib.ui.panel.datareq.DataRequest;

/**
 * Carries a server's licence and token to the licence page.
 */
public class RequestLicense extends DataRequest {

	private static final long serialVersionUID = -2794135093046166302L;

	private ILicense license;
	private String token;

	public RequestLicense(IServerDesc serverDesc) {
		super(serverDesc);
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
