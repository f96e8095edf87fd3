package msh.lib.base.iface;

import java.io.Serializable;

/**
 * Where a server module listens and how to log in to it.
 */
public interface IServerDesc extends Serializable {

	public String getAddress();

	public int getPort();

	/**
	 * @return a name that identifies the server among the stored ones (its folder name).
	 */
	public String getId();

	public boolean isConnected();

	public void setConnected(boolean connected);

	public IUserCredentials getUserCredentials();
}
