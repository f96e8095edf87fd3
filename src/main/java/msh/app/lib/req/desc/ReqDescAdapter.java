/*
 * Base requirement with a general name and optional names for each place it is shown in. toString
 * shows the display value, and clone copies everything by serialization.
 */
package msh.app.lib.req.desc;

import java.util.HashMap;

import msh.app.lib.helpers.CloneHelper;
import msh.app.lib.req.iface.IReqDesc;

/**
 * Base of the requirements: display names by place, and deep copies.
 */
public abstract class ReqDescAdapter implements IReqDesc {

	private static final long serialVersionUID = -7784733221436113706L;

	private String name;
	private HashMap<String, String> displayNames = new HashMap<String, String>();

	protected ReqDescAdapter(String name) {
		this.name = name;
	}

	public HashMap<String, String> getDisplayNames() {
		return displayNames;
	}

	public void setDisplayNames(HashMap<String, String> displayNames) {
		this.displayNames = displayNames;
	}

	@Override
	public String getDisplayName(String where) {
		String result = displayNames.get(where);
		// A place without its own name gets the general one: after setDisplayName("menu",
		// "Sender"), "menu" gives Sender and any other place gives the general name.
		return result == null ? name : result;
	}

	@Override
	public void setDisplayName(String where, String name) {
		displayNames.put(where, name);
	}

	@Override
	public ReqDescAdapter clone() {
		return CloneHelper.deepCopy(this);
	}

	@Override
	public String toString() {
		return getDisplayValue();
	}
}
