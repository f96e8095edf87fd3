/*
 * Finds the host operating system family from the os.name property.
 */
package msh.lib.base.helpers;

public class MiscHelper {

	public enum OS {
		WINDOWS, MAC, UNIX
	}

	public static OS getOS() {
		String name = System.getProperty("os.name", "").toLowerCase();
		if (name.startsWith("windows")) return OS.WINDOWS;
		if (name.startsWith("mac")) return OS.MAC;
		// Any name not starting with windows or mac, or a missing one, counts as UNIX.
		return OS.UNIX;
	}
}
