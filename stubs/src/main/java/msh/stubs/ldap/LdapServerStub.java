// Stand-in for trying "Directory Services" (not part of the console): a small in-memory LDAP
// directory from the UnboundID LDAP SDK, loaded from an LDIF file.
package msh.stubs.ldap;

import com.unboundid.ldap.listener.InMemoryDirectoryServer;
import com.unboundid.ldap.listener.InMemoryDirectoryServerConfig;
import com.unboundid.ldap.listener.InMemoryListenerConfig;

/**
 * Arguments: [port] [ldif], by default 10389 and stubs/ldap/sample.ldif (see the README).
 */
public class LdapServerStub {

	public static final String BASE_DN = "dc=example,dc=com";
	public static final String LOGIN = "cn=admin,dc=example,dc=com";
	public static final String PASSWORD = "secret";

	public static InMemoryDirectoryServer start(int port, String ldifPath) throws Exception {
		InMemoryDirectoryServerConfig config = new InMemoryDirectoryServerConfig(BASE_DN);
		config.addAdditionalBindCredentials(LOGIN, PASSWORD);
		config.setListenerConfigs(InMemoryListenerConfig.createLDAPConfig("default", port));
		InMemoryDirectoryServer server = new InMemoryDirectoryServer(config);
		server.importFromLDIF(true, ldifPath);
		server.startListening();
		return server;
	}

	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 10389;
		String ldif = args.length > 1 ? args[1] : "stubs/ldap/sample.ldif";
		start(port, ldif);
		System.out.printf("LDAP stand-in on ldap://localhost:%d, base DN %s, login %s, password %s%n", port, BASE_DN, LOGIN, PASSWORD);
	}
}
