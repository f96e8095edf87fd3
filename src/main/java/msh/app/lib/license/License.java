/*
 * A licence record holding its type, Demo by default. toString gives the type's enum name, so it
 * needs a non-null type.
 */
package msh.app.lib.license;

import msh.app.lib.license.iface.ILicense;

public class License implements ILicense {

	private static final long serialVersionUID = -2126567101564843045L;

	private LicenseType type = LicenseType.Demo;

	public License() {
	}

	public License(LicenseType type) {
		this.type = type;
	}

	@Override
	public LicenseType getType() {
		return type;
	}

	public void setType(LicenseType type) {
		this.type = type;
	}

	@Override
	public String toString() {
		return type.name();
	}
}
