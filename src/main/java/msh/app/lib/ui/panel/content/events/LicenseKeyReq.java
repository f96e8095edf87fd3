package msh.app.lib.ui.panel.content.events;

import msh.lib.base.iface.IServerDesc;
import msh.lib.ui.panel.datareq.DataRequest;

/**
 * Uploads the licence key file at the given path to the server.
 */
public class LicenseKeyReq extends DataRequest {

	private static final long serialVersionUID = -4620761150542913064L;

	private final String path;

	public LicenseKeyReq(IServerDesc serverDesc, String path) {
		super(serverDesc);
		this.path = path;
	}

	public String getPath() {
		return path;
	}
}
