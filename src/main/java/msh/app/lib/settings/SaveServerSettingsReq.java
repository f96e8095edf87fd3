/*
 * Pairs a server description with the settings to store for it. Both are fixed at construction,
 * and the settings object is held as passed, not copied.
 */
package msh.app.lib.settings;

import msh.lib.base.iface.IServerDesc;
import msh.lib.ui.panel.datareq.DataRequest;

/**
 * Asks to store a server's settings.
 */
public class SaveServerSettingsReq extends DataRequest {

	private static final long serialVersionUID = 1826306419262893372L;

	private final IAppSettings settings;

	public SaveServerSettingsReq(IServerDesc serverDesc, IAppSettings settings) {
		super(serverDesc);
		this.settings = settings;
	}

	public IAppSettings getSettings() {
		return settings;
	}
}
