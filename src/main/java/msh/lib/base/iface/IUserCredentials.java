/*
 * Login and password given to a server module's calls; serializable so they can cross RMI.
 */
package msh.lib.base.iface;

import java.io.Serializable;

public interface IUserCredentials extends Serializable {

	public String getLogin();

	public String getPassword();
}
