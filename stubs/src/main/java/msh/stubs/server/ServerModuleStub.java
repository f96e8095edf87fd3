// Stand-in for the server module (not the real one): a small program the admin console can connect
// to for tries and tests. It keeps settings, token, events and uploaded keys in a data folder.
package msh.stubs.server;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.rmi.AccessException;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.RemoteServer;
import java.rmi.server.UnicastRemoteObject;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import com.healthmarketscience.rmiio.RemoteInputStream;
import com.healthmarketscience.rmiio.RemoteOutputStream;
import com.healthmarketscience.rmiio.SimpleRemoteInputStream;
import com.healthmarketscience.rmiio.SimpleRemoteOutputStream;

import msh.app.lib.license.License;
import msh.app.lib.license.LicenseType;
import msh.app.lib.license.iface.ILicense;
import msh.ds.lib.DEFS;
import msh.ds.lib.settings.ServerSettings;
import msh.ds.lib.settings.SettingsManager;
import msh.ds.lib.settings.iface.IMilterSettings;
import msh.ds.lib.settings.iface.IServerSettingsRemote;
import msh.lib.base.ContextAdapter;
import msh.lib.base.VersionInfo;
import msh.lib.base.iface.IUserCredentials;
import msh.lib.base.iface.IVersionInfo;

/**
 * Data folder layout: settings.xml, token.txt, log/ (general-DATE.log and settings-DATE.log, one
 * page per day), license/ (uploaded keys), messages/ (ID.log and ID.body, put there by hand).
 */
public class ServerModuleStub implements IServerSettingsRemote {

	public static final String BINDING = "RMI-FD95B9137834484D9C6784A338737F03";

	private final File dataFolder;
	private final File logFolder;
	private final File messagesFolder;
	private final String login;
	private final String password;
	private final IVersionInfo version;
	private final SettingsManager settingsManager;
	private ServerSettings settings;
	private Registry registry;

	public static void main(String[] args) throws Exception {
		int port = 1107;
		String data = null, login = null, password = null;
		IVersionInfo version = DEFS.APP_VERSION;
		for (int i = 0; i + 1 < args.length; i += 2) {
			switch (args[i]) {
			case "--port": port = Integer.parseInt(args[i + 1]); break;
			case "--data": data = args[i + 1]; break;
			case "--login": login = args[i + 1]; break;
			case "--password": password = args[i + 1]; break;
			case "--version": version = VersionInfo.parse(args[i + 1]); break;
			default: data = null; i = args.length;
			}
		}
		if (data == null || login == null || password == null || args.length % 2 != 0) {
			System.err.println("Usage: ServerModuleStub [--port N] --data DIR --login L --password P [--version x.y.z]");
			System.exit(2);
		}
		start(port, new File(data), login, password, version);
		System.out.printf("Server module stand-in %s listening on port %d, data in %s%n", version.toString(3), port, new File(data).getAbsolutePath());
	}

	public static ServerModuleStub start(int port, File dataFolder, String login, String password, IVersionInfo version) throws IOException {
		ServerModuleStub stub = new ServerModuleStub(dataFolder, login, password, version);
		UnicastRemoteObject.exportObject(stub, 0);
		try {
			stub.registry = LocateRegistry.createRegistry(port);
			stub.registry.rebind(BINDING, stub);
		} catch (IOException ex) {
			stub.stop();
			throw ex;
		}
		stub.generalEvent("Server module stand-in %s started on port %d", version.toString(3), port);
		return stub;
	}

	private ServerModuleStub(File dataFolder, String login, String password, IVersionInfo version) throws IOException {
		this.dataFolder = dataFolder;
		this.logFolder = new File(dataFolder, "log");
		this.messagesFolder = new File(dataFolder, "messages");
		this.login = login;
		this.password = password;
		this.version = version;
		logFolder.mkdirs();
		messagesFolder.mkdirs();
		settingsManager = new SettingsManager(new ContextAdapter()) {
			@Override
			protected String getDirPath() {
				return dataFolder.getPath();
			}

			@Override
			protected String getFileName() {
				return "settings.xml";
			}
		};
		settings = settingsManager.load();
	}

	public void stop() {
		try {
			if (registry != null) UnicastRemoteObject.unexportObject(registry, true);
			UnicastRemoteObject.unexportObject(this, true);
		} catch (RemoteException ex) {
			// already unexported
		}
	}

	@Override
	public IVersionInfo getVersion() {
		String client = "?";
		try {
			client = RemoteServer.getClientHost();
		} catch (Exception ex) {
			// not called over RMI
		}
		generalEvent("Connection from %s", client);
		return version;
	}

	@Override
	public synchronized IMilterSettings getServerSettings() {
		traceCall("getServerSettings");
		return settings;
	}

	@Override
	public ILicense getLicense() {
		traceCall("getLicense");
		return new License(LicenseType.Demo);
	}

	@Override
	public String getServerToken() throws RemoteException {
		traceCall("getServerToken");
		try {
			File file = new File(dataFolder, "token.txt");
			if (!file.exists()) {
				Files.writeString(file.toPath(), UUID.randomUUID().toString());
			}
			return Files.readString(file.toPath()).trim();
		} catch (IOException ex) {
			throw new RemoteException("Cannot read the server token", ex);
		}
	}

	@Override
	public synchronized void saveServerSettings(IUserCredentials credentials, IMilterSettings settings) throws RemoteException {
		check(credentials, "saveServerSettings");
		try {
			settingsManager.save((ServerSettings) settings);
		} catch (IOException ex) {
			throw new RemoteException("Cannot save the settings", ex);
		}
		this.settings = (ServerSettings) settings;
		event("settings", "Settings saved by %s", credentials.getLogin());
	}

	@Override
	public List<String> getGeneralEventsList(IUserCredentials credentials) throws RemoteException {
		check(credentials, "getGeneralEventsList");
		return pages("general-");
	}

	@Override
	public List<String> getSettingsEventsList(IUserCredentials credentials) throws RemoteException {
		check(credentials, "getSettingsEventsList");
		return pages("settings-");
	}

	@Override
	public List<String> getMessageEvents(IUserCredentials credentials, String filter) throws RemoteException {
		check(credentials, "getMessageEvents");
		List<String> ids = new ArrayList<String>();
		for (String name : sortedNames(messagesFolder)) {
			if (name.endsWith(".log")) {
				String id = name.substring(0, name.length() - 4);
				if (filter == null || read(messagesFolder, name).contains(filter)) ids.add(id);
			}
		}
		return ids;
	}

	@Override
	public List<String> getSettingsEvents(IUserCredentials credentials, String file) throws RemoteException {
		check(credentials, "getSettingsEvents");
		return Arrays.asList(read(logFolder, file).split("\n"));
	}

	@Override
	public List<String> getGeneralEvents(IUserCredentials credentials, String file) throws RemoteException {
		check(credentials, "getGeneralEvents");
		return Arrays.asList(read(logFolder, file).split("\n"));
	}

	@Override
	public String getMessageEvent(IUserCredentials credentials, String id) throws RemoteException {
		check(credentials, "getMessageEvent");
		return read(messagesFolder, id + ".log");
	}

	@Override
	public String getMessageBodyEvent(IUserCredentials credentials, String id) throws RemoteException {
		check(credentials, "getMessageBodyEvent");
		return read(messagesFolder, id + ".body");
	}

	@Override
	public RemoteInputStream getFile(IUserCredentials credentials) throws RemoteException {
		check(credentials, "getFile");
		try {
			return new SimpleRemoteInputStream(new ByteArrayInputStream(TgzWriter.pack(logFolder))).export();
		} catch (IOException ex) {
			throw new RemoteException("Cannot pack the logs", ex);
		}
	}

	@Override
	public RemoteOutputStream writeLicenseKey(IUserCredentials credentials) throws RemoteException {
		check(credentials, "writeLicenseKey");
		try {
			File folder = new File(dataFolder, "license");
			folder.mkdirs();
			File key = new File(folder, "license.key");
			generalEvent("License key upload by %s into %s", credentials.getLogin(), key.getPath());
			return new SimpleRemoteOutputStream(new BufferedOutputStream(new FileOutputStream(key))).export();
		} catch (IOException ex) {
			throw new RemoteException("Cannot store the license key", ex);
		}
	}

	@Override
	public ILicense rereadLicense(IUserCredentials credentials) throws RemoteException {
		check(credentials, "rereadLicense");
		generalEvent("License key refused: the server module stand-in accepts no key, the licence stays Demo");
		return new License(LicenseType.Demo);
	}

	// PRIVATE

	private void check(IUserCredentials credentials, String call) throws AccessException {
		traceCall(call);
		if (credentials == null || !login.equals(credentials.getLogin()) || !password.equals(credentials.getPassword())) {
			generalEvent("%s refused: wrong login or password", call);
			throw new AccessException("Wrong login or password for the server module");
		}
	}

	private synchronized void traceCall(String call) {
		if (settings.getServerConfig() != null && settings.getServerConfig().isDiagnosticLoggingEnabled()) {
			generalEvent("Call %s", call);
		}
	}

	private void generalEvent(String format, Object... args) {
		event("general", format, args);
	}

	private synchronized void event(String kind, String format, Object... args) {
		Date now = new Date();
		String line = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(now) + "  " + String.format(format, args) + "\n";
		File page = new File(logFolder, kind + "-" + new SimpleDateFormat("yyyy-MM-dd").format(now) + ".log");
		try {
			Files.writeString(page.toPath(), line, StandardCharsets.UTF_8, StandardOpenOption.CREATE, StandardOpenOption.APPEND);
		} catch (IOException ex) {
			System.err.println("Cannot write event: " + line);
		}
	}

	private List<String> pages(String prefix) {
		List<String> pages = new ArrayList<String>();
		for (String name : sortedNames(logFolder)) {
			if (name.startsWith(prefix)) pages.add(name);
		}
		return pages;
	}

	private static List<String> sortedNames(File folder) {
		String[] names = folder.list();
		List<String> list = names == null ? new ArrayList<String>() : new ArrayList<String>(Arrays.asList(names));
		list.sort(null);
		return list;
	}

	/**
	 * Reads a file of the folder; the name loses any path so that no call reads outside it.
	 */
	private static String read(File folder, String name) throws RemoteException {
		try {
			return Files.readString(new File(folder, new File(name).getName()).toPath(), StandardCharsets.UTF_8);
		} catch (IOException ex) {
			throw new RemoteException(String.format("Cannot read %s", name), ex);
		}
	}
}
