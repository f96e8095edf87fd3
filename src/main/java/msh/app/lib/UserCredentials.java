package msh.app.lib;

import msh.lib.base.iface.IUserCredentials;

/**
 * Login and password sent with every call that needs them.
 */
public class UserCredentials implements IUserCredentials {

	private static final long serialVersionUID = 1L;

	private final String login;
	private final String password;

	public UserCredentials(String login, String password) {
		this.login = login;
		this.password = password;
	}

	@Override
	public String getLogin() {
		return login;
	}

	@Override
	public String getPassword() {
		return password;
	}
}
