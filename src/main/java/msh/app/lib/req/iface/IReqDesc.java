package msh.app.lib.req.iface;

import java.io.Serializable;

/**
 * One requirement a message is checked against (a rule's condition or exception).
 */
public interface IReqDesc extends Serializable, Cloneable {

	/**
	 * @param where the place the name is shown in, e.g. "menu" for the short name under a submenu;
	 *            a place with no name of its own gets the requirement's general name.
	 */
	public String getDisplayName(String where);

	public void setDisplayName(String where, String name);

	/**
	 * @return the line that shows the requirement with its value.
	 */
	public String getDisplayValue();

	/**
	 * @return a deep copy.
	 */
	public IReqDesc clone();
}
