package msh.ds.lib;

import msh.lib.base.VersionInfo;
import msh.lib.base.iface.IVersionInfo;

/**
 * Constants shared by the admin console and the server module.
 */
public final class DEFS {

	/** The console talks only to a server module of exactly this version. */
	public static final IVersionInfo APP_VERSION = new VersionInfo(1, 0, 0);

	private DEFS() {
	}
}
