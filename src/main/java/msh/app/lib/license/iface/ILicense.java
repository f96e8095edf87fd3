package msh.app.lib.license.iface;

import java.io.Serializable;

import msh.app.lib.license.LicenseType;

/**
 * The licence a server module runs under.
 */
public interface ILicense extends Serializable {

	public LicenseType getType();
}
