package msh.lib.base.helpers;

public class StringHelper {

	/**
	 * @return true when both are null or both hold the same text.
	 */
	public static boolean equal(String a, String b) {
		return a == null ? b == null : a.equals(b);
	}
}
