/*
 * Handles the admin UI's write requests: saving a server's settings and uploading a license key
 * file. Test servers have their settings written locally through AdminSettingsManager; other
 * servers are reached through the remote settings object in their RMI registry. Both success and
 * failure are replied through the DataDispatcher singleton. Failures are logged when a logger
 * exists and are replied with type ERROR and the raw exception.
 */
package msh.ds.admin.data.receiver;

import com.healthmarketscience.rmiio.RemoteOutputStream;
import com.healthmarketscience.rmiio.RemoteOutputStreamClient;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.rmi.NotBoundException;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;

import msh.app.lib.ServerDescTest;
import msh.app.lib.license.iface.ILicense;
import msh.app.lib.settings.SaveServerSettingsReq;
import msh.app.lib.ui.panel.content.events.LicenseKeyReq;
import msh.app.lib.ui.panel.content.license.RequestLicense;
import msh.ds.admin.context.Context;
import msh.ds.lib.settings.ServerSettings;
import msh.ds.lib.settings.iface.IMilterSettings;
import msh.ds.lib.settings.iface.IServerSettingsRemote;
import msh.lib.base.dispatcher.AbstractMultiDispatchListener;
import msh.lib.base.iface.IServerDesc;
import msh.lib.base.iface.IUserCredentials;
import msh.lib.base.log.iface.ILogger;
import msh.lib.ui.panel.datareq.DataDispatcher;
import msh.lib.ui.panel.datareq.EnumRequestType;

import org.apache.commons.io.IOUtils;

public class RemoteDataSender extends AbstractMultiDispatchListener {
	
	/**
	 * Same lookup as the receiver uses: the registry at the server's address and port, under a
	 * fixed binding name.
	 */
	private IServerSettingsRemote getRemoteSettings(IServerDesc server) throws RemoteException, NotBoundException {
		Registry reg=LocateRegistry.getRegistry( server.getAddress(), server.getPort() );
        return IServerSettingsRemote.class.cast(reg.lookup("RMI-FD95B9137834484D9C6784A338737F03"));
	}
	

	public synchronized void proceed(SaveServerSettingsReq req) throws Exception {
		try {
			
			
			IServerDesc serverDesc = req.getServerDesc();
			// The cast requires the settings to be a ServerSettings. Anything else throws
			// ClassCastException, which the catch turns into an ERROR reply.
			ServerSettings settings = (ServerSettings)req.getSettings();
			
			if( serverDesc instanceof ServerDescTest ) {

				AdminSettingsManager mgr = new AdminSettingsManager( Context.getInstance(), (ServerDescTest)serverDesc );
				mgr.save(settings);
				
			} else {
				IServerSettingsRemote remoteSettings = getRemoteSettings(serverDesc);
				IUserCredentials credentials = serverDesc.getUserCredentials();
				remoteSettings.saveServerSettings( credentials, (IMilterSettings)req.getSettings() );
			}

			// Clearing the dirty flag only after a successful save keeps unsaved edits flagged
			// when saving fails.
			settings.setDirty(false);
			req.setType( EnumRequestType.UPDATE );
			DataDispatcher.getInstance().replyRequest(req);
			
		} catch( Exception ex ) {
			ILogger log = Context.getInstance().get(ILogger.class);
			if( log!=null ) log.exception(ex);
			
			req.setException(ex);
			req.setType( EnumRequestType.ERROR );
			DataDispatcher.getInstance().replyRequest(req);
		} 
	}
	
	/**
	 * Uploads a local license key file to the server and asks it to reread the key. If that yields
	 * a license, the license and server token are published as a separate RequestLicense update
	 * before the original request is answered.
	 */
	public synchronized void proceed(LicenseKeyReq req) throws Exception {
		try {
			info("Uploading license key...");
			
			IServerDesc serverDesc = req.getServerDesc();
			IServerSettingsRemote remoteSettings = getRemoteSettings(serverDesc);
            IUserCredentials userCredentials = serverDesc.getUserCredentials();
			
			FileInputStream fis = null;
			OutputStream os = null;
			try {
			    String filePath = req.getPath();
			    info("File path - %s", filePath);
				fis = new FileInputStream(filePath);
				RemoteOutputStream ros = remoteSettings.writeLicenseKey(userCredentials);
				// No stream means no upload: the request is answered with an error, and the finally
				// block still closes the file.
				if( ros==null ) throw new IOException("The server gave no stream to write the license key to.");
				os = RemoteOutputStreamClient.wrap(ros);
				
				int read = 0;
	            byte[] bytes = new byte[1024];
	
	            while ((read = fis.read(bytes)) != -1) {
	                os.write(bytes, 0, read);
	            }			
				
	            info("License key uploaded.");
	            
			} finally {
				// closeQuietly swallows close errors, so a failing close cannot hide an error
				// raised during the copy.
				IOUtils.closeQuietly(fis);
				IOUtils.closeQuietly(os);
			}
            
            // The reread happens only after both streams are closed. A null license skips the
            // RequestLicense reply, but the upload request is still answered as UPDATE.
            ILicense license = remoteSettings.rereadLicense(userCredentials);
            if( license!=null ) {
                RequestLicense reqLic = new RequestLicense( req.getServerDesc() );
                reqLic.setLicense(license);
                reqLic.setToken( remoteSettings.getServerToken() );
                reqLic.setType(EnumRequestType.UPDATE);
                DataDispatcher.getInstance().replyRequest(reqLic);
            }
            
			req.setType(EnumRequestType.UPDATE);
			DataDispatcher.getInstance().replyRequest(req);
			
		} catch( Exception ex ) {
			ILogger log = Context.getInstance().get(ILogger.class);
			if( log!=null ) log.exception(ex);
			
			// Unlike the receiver, this keeps the raw exception and sets the type to ERROR.
			req.setException(ex);
			req.setType( EnumRequestType.ERROR );
			DataDispatcher.getInstance().replyRequest(req);
		} 
	}
	
	
	// PRIVATE
	
	private void info(String format, Object...arguments) {
		ILogger log = Context.getInstance().get(ILogger.class);
		if( log==null ) return;
		log.info(format, arguments);
	}

}
