package msh.lib.base.helpers;

import java.io.File;

public class FsUtils {

	public static String combinePath(String... parts) {
		File file = new File(parts[0]);
		for (int i = 1; i < parts.length; i++) {
			file = new File(file, parts[i]);
		}
		return file.getPath();
	}

	/**
	 * @return the folder of the named application under the user's application data (%APPDATA%
	 *         on Windows, the home folder elsewhere).
	 */
	public static String getAppData(String name) {
		String base = System.getenv("APPDATA");
		if (MiscHelper.getOS() != MiscHelper.OS.WINDOWS || base == null) {
			base = System.getProperty("user.home");
		}
		return combinePath(base, name);
	}

	/**
	 * Deletes the file, or the folder with everything in it.
	 */
	public static boolean deleteRecursive(File file) {
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				deleteRecursive(child);
			}
		}
		return file.delete();
	}
}
