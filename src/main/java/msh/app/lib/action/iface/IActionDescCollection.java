/*
 * An ordered list of actions, addressed by index, that can be serialized with the settings;
 * getFirst gives null when the list is empty.
 */
package msh.app.lib.action.iface;

import java.io.Serializable;

public interface IActionDescCollection extends Serializable {

	public void add(IActionDesc action);

	public void add(int index, IActionDesc action);

	public IActionDesc getAt(int index);

	public void setAt(int index, IActionDesc action);

	public void removeAt(int index);

	/**
	 * @return the first action, null when empty.
	 */
	public IActionDesc getFirst();

	public int size();
}
