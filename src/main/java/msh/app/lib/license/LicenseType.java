/*
 * The two licence kinds; License shows them by their constant names.
 */
package msh.app.lib.license;

public enum LicenseType {
	Demo, Full
}
