/*
 * Answers the admin UI's read requests for a server: settings with license and token, event lists,
 * single message events, and a download of the server's log archive. Each proceed overload fills
 * its request from the remote settings object found in the server's RMI registry. For test servers
 * it fills the request from local storage or leaves it empty. It then marks the request UPDATE and
 * replies through the DataDispatcher singleton. Failures are wrapped into the request's exception
 * and still replied. The methods are synchronized, so one receiver handles one request at a time.
 */
package msh.ds.admin.data.receiver;

import com.healthmarketscience.rmiio.RemoteInputStream;
import com.healthmarketscience.rmiio.RemoteInputStreamClient;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.rmi.NotBoundException;
import java.rmi.RemoteException;
import java.rmi.ServerException;
import java.rmi.UnmarshalException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.util.List;

import msh.app.lib.ServerDescTest;
import msh.app.lib.license.iface.ILicense;
import msh.app.lib.settings.GetServerSettingsReq;
import msh.app.lib.ui.panel.content.events.EventsCountReq;
import msh.app.lib.ui.panel.content.events.GeneralEventsReq;
import msh.app.lib.ui.panel.content.events.LogFilesReq;
import msh.app.lib.ui.panel.content.events.MessageEventReq;
import msh.app.lib.ui.panel.content.events.MessageEventsByFilterReq;
import msh.app.lib.ui.panel.content.events.SettingsEventsReq;
import msh.ds.admin.context.Context;
import msh.ds.lib.DEFS;
import msh.ds.lib.settings.iface.IMilterSettings;
import msh.ds.lib.settings.iface.IServerSettingsRemote;
import msh.lib.base.MshException;
import msh.lib.base.dispatcher.AbstractMultiDispatchListenerAsync;
import msh.lib.base.helpers.DateHelper;
import msh.lib.base.helpers.FsUtils;
import msh.lib.base.iface.IServerDesc;
import msh.lib.base.iface.IUIEnvContext;
import msh.lib.base.iface.IUserCredentials;
import msh.lib.base.iface.IVersionInfo;
import msh.lib.base.log.iface.ILogger;
import msh.lib.ui.panel.datareq.DataDispatcher;
import msh.lib.ui.panel.datareq.EnumRequestType;

public class RemoteDataReceiver extends AbstractMultiDispatchListenerAsync {

	/**
	 * Looks up the server's remote settings object under a fixed binding name, in the registry at
	 * the server's address and port. The lookup is repeated for every request, and an unknown name
	 * raises NotBoundException.
	 */
	private IServerSettingsRemote getRemoteSettings(IServerDesc server) throws RemoteException, NotBoundException {
		Registry reg=LocateRegistry.getRegistry( server.getAddress(), server.getPort() );
        return IServerSettingsRemote.class.cast(reg.lookup("RMI-FD95B9137834484D9C6784A338737F03"));
	}
	

	
	/**
	 * Test servers get settings only, with license and token left null. Remote servers must report
	 * exactly this app's version before anything else is read.
	 */
	public synchronized void proceed(GetServerSettingsReq req) throws Exception {
		LOG_TRACE("+ RemoteDataReceiver::proceed(RequestGetServerSettings req)");
		IServerDesc serverDesc = null;
		try {
			serverDesc = req.getServerDesc();
			LOG_TRACE(serverDesc);
			
			
			IMilterSettings settings = null;
			ILicense license = null;
			String token = null;
			
			if( serverDesc instanceof ServerDescTest ) {
				// test servers keep their settings locally
				
				AdminSettingsManager mgr = new AdminSettingsManager( Context.getInstance(), (ServerDescTest)serverDesc );
				settings = mgr.load();
				
			} else {
				IServerSettingsRemote remoteSettings = getRemoteSettings(serverDesc);
				IVersionInfo version = remoteSettings.getVersion();
				// Any difference, older or newer, stops here. The request is replied with the
				// mismatch as its exception and its type unchanged, and the server is not marked
				// connected.
				if( version.compareTo(DEFS.APP_VERSION)!=0 ) {
				    String message = "<font color=red>Server module in different version (%s)</font>";
                    req.setException( new Exception( String.format(message, version.toString(3) ) ) );
					DataDispatcher.getInstance().replyRequest(req);
					return;
				}
				
				settings = remoteSettings.getServerSettings();
				license = remoteSettings.getLicense();
				token = remoteSettings.getServerToken();
			}

			LOG_TRACE(settings);
			
			// The server is marked connected only after settings were obtained; the catch below
			// resets the flag to false.
			serverDesc.setConnected(true);
			req.setSettings(settings);
			req.setLicense(license);
			req.setToken(token);
			req.setType( EnumRequestType.UPDATE );
			LOG_TRACE(req);
			DataDispatcher.getInstance().replyRequest(req);
			
		} catch( Exception ex ) {
			LOG_TRACE("Exception: %s", ex.getMessage());
			// A ServerException whose detail is an UnmarshalException means the reply could not be
			// unpacked, which the message attributes to differing module versions. Any other
			// failure is wrapped in MshException.
			if( ex instanceof ServerException && ((ServerException) ex).detail instanceof UnmarshalException ) {
				req.setException( new Exception("<font color=red>Error occured probably because server module is in different version than desktop module. Please check.</font>") );
			} else {
				req.setException( new MshException(ex) );
			}
			// serverDesc is still null if getServerDesc itself threw, hence this check.
			if( serverDesc!=null ) serverDesc.setConnected(false);
			DataDispatcher.getInstance().replyRequest(req);
		}

		LOG_TRACE("- RemoteDataReceiver::proceed(RequestGetServerSettings req)");
	}
	
	
	/**
	 * Fetches the general and settings event pages plus the message events, with null passed
	 * as the filter.
	 */
	public synchronized void proceed(EventsCountReq req) {
		try {
			IServerDesc desc = req.getServerDesc();
			// Test servers have no remote event store, so the request is still answered as UPDATE
			// with nothing filled in. Every event and log handler below follows the same rule.
			if( !(desc instanceof ServerDescTest) ) {

				IServerSettingsRemote remoteSettings = getRemoteSettings(desc);
				IUserCredentials credentials = desc.getUserCredentials();
				
				req.setGeneralEventsPages( remoteSettings.getGeneralEventsList(credentials) );
				req.setSettingsEventsPages( remoteSettings.getSettingsEventsList(credentials) );
				req.setMessagesEvents( remoteSettings.getMessageEvents(credentials, null) );
			}
			req.setType(EnumRequestType.UPDATE);
			DataDispatcher.getInstance().replyRequest(req);

		} catch( Exception e ) {
			// If even the error reply fails, the failure is only logged, and only when a logger is
			// registered. The request then gets no reply at all.
			try {
				req.setException( new MshException(e) );
				DataDispatcher.getInstance().replyRequest(req);
	
			} catch( Exception e1 ) {
				ILogger log = Context.getInstance().get(ILogger.class);
				if( log!=null ) log.exception(e1);
			} 
		}
	}

	public synchronized void proceed(SettingsEventsReq req) {
		try {
			IServerDesc desc = req.getServerDesc();
			if( !(desc instanceof ServerDescTest) ) {

				IServerSettingsRemote remoteSettings = getRemoteSettings(desc);
				IUserCredentials credentials = desc.getUserCredentials();
				
				// The request's filename is passed to the server to select which settings events
				// come back.
				req.setEvents( remoteSettings.getSettingsEvents(credentials, req.getFilename()) );
			}
			req.setType(EnumRequestType.UPDATE);
			DataDispatcher.getInstance().replyRequest(req);

		} catch( Exception e ) {
			try {
				req.setException( new MshException(e) );
				DataDispatcher.getInstance().replyRequest(req);
	
			} catch( Exception e1 ) {
				ILogger log = Context.getInstance().get(ILogger.class);
				if( log!=null ) log.exception(e1);
			} 
		}
	}

	public synchronized void proceed(GeneralEventsReq req) {
		try {
			IServerDesc desc = req.getServerDesc();
			if( !(desc instanceof ServerDescTest) ) {

				IServerSettingsRemote remoteSettings = getRemoteSettings(desc);
				IUserCredentials credentials = desc.getUserCredentials();
				
				// Same pattern as the settings-events handler, with the request's filename
				// selecting the general events to fetch.
				req.setGeneralEvents( remoteSettings.getGeneralEvents(credentials, req.getFilename()) );
			}
			req.setType(EnumRequestType.UPDATE);
			DataDispatcher.getInstance().replyRequest(req);

		} catch( Exception e ) {
			try {
				req.setException( new MshException(e) );
				DataDispatcher.getInstance().replyRequest(req);
	
			} catch( Exception e1 ) {
				ILogger log = Context.getInstance().get(ILogger.class);
				if( log!=null ) log.exception(e1);
			} 
		}
	}

	public synchronized void proceed(MessageEventReq req) {
		try {
			IServerDesc desc = req.getServerDesc();
			if( !(desc instanceof ServerDescTest) ) {

				IServerSettingsRemote remoteSettings = getRemoteSettings(desc);
				IUserCredentials credentials = desc.getUserCredentials();
				
				// Two remote calls with the same id fetch the event's value and its body. If the
				// second call fails, neither value is stored on the request.
				String value = remoteSettings.getMessageEvent(credentials, req.getId() );
				String body = remoteSettings.getMessageBodyEvent(credentials, req.getId() );
				
				req.setValue(value);
				req.setBody(body);
			}
			req.setType(EnumRequestType.UPDATE);
			DataDispatcher.getInstance().replyRequest(req);

		} catch( Exception e ) {
			try {
				req.setException( new MshException(e) );
				DataDispatcher.getInstance().replyRequest(req);
	
			} catch( Exception e1 ) {
				ILogger log = Context.getInstance().get(ILogger.class);
				if( log!=null ) log.exception(e1);
			} 
		}
		
	}

	public synchronized void proceed(MessageEventsByFilterReq req) {
		try {
			IServerDesc desc = req.getServerDesc();
			if( !(desc instanceof ServerDescTest) ) {

				IServerSettingsRemote remoteSettings = getRemoteSettings(desc);
				IUserCredentials credentials = desc.getUserCredentials();
				
				// Unlike the counts request, the filter comes from the request instead of being
				// null.
				List<String> messageEvents = remoteSettings.getMessageEvents(credentials, req.getFilter());
				req.setEvents(messageEvents);
			}
			req.setType(EnumRequestType.UPDATE);
			DataDispatcher.getInstance().replyRequest(req);

		} catch( Exception ex ) {
			try {
				req.setException( new MshException(ex) );
				DataDispatcher.getInstance().replyRequest(req);
	
			} catch( Exception e1 ) {
				ILogger log = Context.getInstance().get(ILogger.class);
				if( log!=null ) log.exception(e1);
			} 
		}
		
	}
		

	public synchronized void proceed(LogFilesReq req) {

		LOG_TRACE("+ RemoteDataReceiver::proceed(LogFilesReq req)");

		try {
			IServerDesc desc = req.getServerDesc();
			if( !(desc instanceof ServerDescTest) ) {

				IServerSettingsRemote remoteSettings = getRemoteSettings(desc);
				IUserCredentials credentials = desc.getUserCredentials();
				
				// The server returns a remote stream; wrapping it gives a local InputStream that
				// pulls the bytes over RMI as they are read.
				RemoteInputStream istream = remoteSettings.getFile(credentials);
				InputStream inputStream = RemoteInputStreamClient.wrap(istream);
				
				// store received data as <settings dir>/servers/<id>/logs/<date-time>.tgz
				IUIEnvContext env = Context.getInstance().get(IUIEnvContext.class);
				String logsPath = FsUtils.combinePath(env.getAppSettingsDirPath(), "servers", desc.getId(), "logs");
				
				LOG_INFO("logspath: %s", logsPath);
				
				File logsDir = new File(logsPath);
				// mkdirs also creates missing parent folders such as servers/<id>.
				if( !logsDir.exists() ) {
					LOG_INFO("path doesn't exists, creating dirs");
					logsDir.mkdirs();
				}
				
				// The name has one-second resolution, so two downloads within the same second
				// target the same file, and the later one overwrites it.
				String logsFileName = String.format("%s.tgz", DateHelper.getDateFormat( env.getCurrentDate(), "yyyy-MM-dd_HH-mm-ss" ));
				LOG_INFO("logsfilename: %s" , logsFileName);
				OutputStream outputStream = null;
				
				try {
					outputStream = new FileOutputStream( new File( FsUtils.combinePath(logsPath, logsFileName) ) );
					int read = 0;
					byte[] bytes = new byte[1024];
		 
					// Copies in 1 KB chunks until read returns -1 at end of stream. Each write
					// uses the count actually read, because the last chunk is usually shorter.
					while ((read = inputStream.read(bytes)) != -1) {
						outputStream.write(bytes, 0, read);
					}
		 
				} finally {
					// Runs even when the file cannot be opened or the copy fails; the error then
					// reaches the catch below.
					if( outputStream!=null ) outputStream.close();
					inputStream.close();
				}
			}
			// For remote servers this line is reached only after the archive was fully written.
			// The reply carries no data, only the finished state.
			req.setType(EnumRequestType.UPDATE);
			DataDispatcher.getInstance().replyRequest(req);

		} catch( Exception ex ) {
			try {
				// Unlike the other handlers, this one logs the original failure before replying.
				LOG_EXCEPTION(ex);
				req.setException( new MshException(ex) );
				DataDispatcher.getInstance().replyRequest(req);
	
			} catch( Exception ex1 ) {
				LOG_EXCEPTION(ex1);
			} 
		}

		LOG_TRACE("- RemoteDataReceiver::proceed(LogFilesReq req)");
	}
	
	

	/**
	 * Each logging helper looks up the logger on every call and does nothing when no ILogger is
	 * registered in the context.
	 */
	private void LOG_INFO(String format, Object... arguments) {
		ILogger log = Context.getInstance().get(ILogger.class);
		if( log==null ) return;
		log.info(format, arguments);
	}
	
	private void LOG_EXCEPTION(Exception ex) {
		ILogger log = Context.getInstance().get(ILogger.class);
		if( log==null ) return;
		log.exception(ex);
	}
	
	private void LOG_TRACE(String format, Object... arguments) {
		ILogger log = Context.getInstance().get(ILogger.class);
		if( log==null ) return;
		log.trace( format, arguments );
	}
	
	private void LOG_TRACE(Object obj) {
		ILogger log = Context.getInstance().get(ILogger.class);
		if( log==null ) return;
		log.trace(obj);
	}
}
