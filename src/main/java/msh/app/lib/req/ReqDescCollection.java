/*
 * An ordered list of requirements plus a match-all flag that is true by default. Unlike
 * ActionDescCollection, getAt here does not check the index, so an out-of-range index throws
 * IndexOutOfBoundsException.
 */
package msh.app.lib.req;

import java.util.ArrayList;

import msh.app.lib.req.iface.IReqDesc;
import msh.app.lib.req.iface.IReqDescCollection;

public class ReqDescCollection implements IReqDescCollection {

	private static final long serialVersionUID = -3020467466617311474L;

	private boolean matchAll = true;
	private ArrayList<IReqDesc> items = new ArrayList<IReqDesc>();

	/**
	 * Returns the live list, so changes to it change the collection.
	 */
	public ArrayList<IReqDesc> getItems() {
		return items;
	}

	public void setItems(ArrayList<IReqDesc> items) {
		this.items = items;
	}

	@Override
	public boolean isMatchAll() {
		return matchAll;
	}

	@Override
	public void setMatchAll(boolean matchAll) {
		this.matchAll = matchAll;
	}

	@Override
	public void add(IReqDesc req) {
		items.add(req);
	}

	@Override
	public IReqDesc getAt(int index) {
		return items.get(index);
	}

	@Override
	public void setAt(int index, IReqDesc req) {
		items.set(index, req);
	}

	@Override
	public void removeAt(int index) {
		items.remove(index);
	}

	@Override
	public int size() {
		return items.size();
	}
}
