package msh.app.lib;

import msh.lib.base.iface.IServerDesc;
import msh.lib.base.iface.IUserCredentials;

/**
 * A server module reached over RMI at an address and port.
 */
public class ServerDesc implements IServerDesc {

	private static final long serialVersionUID = 1L;

	private final String address;
	private final int port;
	private final IUserCredentials credentials;
	private boolean connected;

	public ServerDesc(String address, int port, IUserCredentials credentials) {
		this.address = address;
		this.port = port;
		this.credentials = credentials;
	}

	@Override
	public String getAddress() {
		return address;
	}

	@Override
	public int getPort() {
		return port;
	}

	/**
	 * @return address and port, with every character a folder name may not hold replaced by '_'.
	 */
	@Override
	public String getId() {
		return (address + "_" + port).replaceAll("[^A-Za-z0-9._-]", "_");
	}

	@Override
	public boolean isConnected() {
		return connected;
	}

	@Override
	public void setConnected(boolean connected) {
		this.connected = connected;
	}

	@Override
	public IUserCredentials getUserCredentials() {
		return credentials;
	}

	@Override
	public String toString() {
		return address + ":" + port;
	}
}
