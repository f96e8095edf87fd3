/*
 * Immutable dotted version number; missing trailing parts read as zero when read, printed or
 * compared.
 */
package msh.lib.base;

import java.util.Arrays;

import msh.lib.base.iface.IVersionInfo;

public class VersionInfo implements IVersionInfo {

	private static final long serialVersionUID = 2419466361349861457L;

	private final int[] parts;

	public VersionInfo(int... parts) {
		// Cloned so a caller's array changed later does not alter this version.
		this.parts = parts.clone();
	}

	/**
	 * @param text dotted numbers such as "1.0.2"
	 */
	public static VersionInfo parse(String text) {
		// For example, " 1.0.2 " becomes [1, 0, 2]; a part that is not a number throws
		// NumberFormatException.
		return new VersionInfo(Arrays.stream(text.trim().split("\\.")).mapToInt(Integer::parseInt).toArray());
	}

	@Override
	public int getPart(int index) {
		return index < parts.length ? parts[index] : 0;
	}

	@Override
	public String toString(int count) {
		StringBuilder sb = new StringBuilder();
		// Pads with zeros; for example, parts [1, 2] with count 3 give "1.2.0".
		for (int i = 0; i < count; i++) {
			if (i > 0) sb.append('.');
			sb.append(getPart(i));
		}
		return sb.toString();
	}

	@Override
	public String toString() {
		return toString(Math.max(parts.length, 1));
	}

	@Override
	public int compareTo(IVersionInfo other) {
		for (int i = 0; i < Math.max(parts.length, 4); i++) {
			int diff = Integer.compare(getPart(i), other.getPart(i));
			if (diff != 0) return diff;
		}
		return 0;
	}
}
