package msh.lib.base.iface;

import java.io.Serializable;

/**
 * A dotted version number such as 1.0.0; it crosses RMI.
 */
public interface IVersionInfo extends Serializable, Comparable<IVersionInfo> {

	/**
	 * @return the first parts of the version joined by dots, e.g. "1.0.0" for 3.
	 */
	public String toString(int parts);

	public int getPart(int index);
}
