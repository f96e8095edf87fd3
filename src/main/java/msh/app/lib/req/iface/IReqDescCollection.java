package msh.app.lib.req.iface;

import java.io.Serializable;

/**
 * Requirements that must all (or any one of them) be met.
 */
public interface IReqDescCollection extends Serializable {

	public boolean isMatchAll();

	public void setMatchAll(boolean matchAll);

	public void add(IReqDesc req);

	public IReqDesc getAt(int index);

	public void setAt(int index, IReqDesc req);

	public void removeAt(int index);

	public int size();
}
