package msh.ds.lib.settings.iface;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.List;

import com.healthmarketscience.rmiio.RemoteInputStream;
import com.healthmarketscience.rmiio.RemoteOutputStream;

import msh.app.lib.license.iface.ILicense;
import msh.lib.base.iface.IUserCredentials;
import msh.lib.base.iface.IVersionInfo;

/**
 * What the server module offers over RMI. The calls given credentials throw a RemoteException
 * (java.rmi.AccessException) when they are wrong.
 */
public interface IServerSettingsRemote extends Remote {

	public IVersionInfo getVersion() throws RemoteException;

	public IMilterSettings getServerSettings() throws RemoteException;

	public ILicense getLicense() throws RemoteException;

	public String getServerToken() throws RemoteException;

	public void saveServerSettings(IUserCredentials credentials, IMilterSettings settings) throws RemoteException;

	/**
	 * @return the names of the general events' pages (files).
	 */
	public List<String> getGeneralEventsList(IUserCredentials credentials) throws RemoteException;

	/**
	 * @return the names of the settings events' pages (files).
	 */
	public List<String> getSettingsEventsList(IUserCredentials credentials) throws RemoteException;

	/**
	 * @param filter null for all
	 */
	public List<String> getMessageEvents(IUserCredentials credentials, String filter) throws RemoteException;

	public List<String> getSettingsEvents(IUserCredentials credentials, String file) throws RemoteException;

	public List<String> getGeneralEvents(IUserCredentials credentials, String file) throws RemoteException;

	public String getMessageEvent(IUserCredentials credentials, String id) throws RemoteException;

	public String getMessageBodyEvent(IUserCredentials credentials, String id) throws RemoteException;

	/**
	 * @return the server's logs as a .tgz.
	 */
	public RemoteInputStream getFile(IUserCredentials credentials) throws RemoteException;

	/**
	 * @return where the licence key's bytes are written.
	 */
	public RemoteOutputStream writeLicenseKey(IUserCredentials credentials) throws RemoteException;

	public ILicense rereadLicense(IUserCredentials credentials) throws RemoteException;
}
