package msh.app.lib;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import msh.lib.base.iface.IServerDesc;
import msh.lib.base.iface.IUserCredentials;

/**
 * A test server: no server module behind it, its settings are kept on this machine. Shown as "Test
 * Server N", numbered in the order the descriptions are made.
 */
public class ServerDescTest implements IServerDesc {

	private static final long serialVersionUID = -6411904640211004616L;

	private static final AtomicInteger counter = new AtomicInteger();

	private final String id;
	private final String address;
	private boolean connected;

	/**
	 * A new test server under a new unique id.
	 */
	public ServerDescTest() {
		this("test-" + UUID.randomUUID());
	}

	/**
	 * @param id the id of a stored test server.
	 */
	public ServerDescTest(String id) {
		this.id = id;
		this.address = "Test Server " + counter.incrementAndGet();
	}

	@Override
	public String getAddress() {
		return address;
	}

	@Override
	public int getPort() {
		return 0;
	}

	@Override
	public String getId() {
		return id;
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
		return null;
	}

	@Override
	public String toString() {
		return address;
	}
}
