package msh.app.lib.action.desc;

import java.util.ArrayList;

import msh.app.lib.action.iface.IActionDesc;
import msh.app.lib.action.iface.IActionDescCollection;

/**
 * Ordered list of actions.
 */
public class ActionDescCollection implements IActionDescCollection {

	private static final long serialVersionUID = -1618846300750567203L;

	private ArrayList<IActionDesc> items = new ArrayList<IActionDesc>();

	public ArrayList<IActionDesc> getItems() {
		return items;
	}

	public void setItems(ArrayList<IActionDesc> items) {
		this.items = items;
	}

	@Override
	public void add(IActionDesc action) {
		items.add(action);
	}

	@Override
	public void add(int index, IActionDesc action) {
		items.add(index, action);
	}

	/**
	 * @return the action at index, or null when there is none (the tables ask with -1 when no row is
	 *         selected).
	 */
	@Override
	public IActionDesc getAt(int index) {
		return index >= 0 && index < items.size() ? items.get(index) : null;
	}

	@Override
	public void setAt(int index, IActionDesc action) {
		items.set(index, action);
	}

	@Override
	public void removeAt(int index) {
		items.remove(index);
	}

	@Override
	public IActionDesc getFirst() {
		return items.isEmpty() ? null : items.get(0);
	}

	@Override
	public int size() {
		return items.size();
	}
}
