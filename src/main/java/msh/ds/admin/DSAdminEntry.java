/*
 * Starts the admin application. It installs a handler for uncaught exceptions, works out the
 * install directory from where this code was loaded, and fills a UI environment with log, template
 * and port settings. It then registers that environment, a file reader, a logger and a message
 * handler in the shared context. Only then does it build the main frame, because the frame and its
 * parts look these services up from the context.
 */
package msh.ds.admin;

import java.io.File;
import java.net.URLDecoder;

import javax.swing.UIManager;

import msh.app.lib.helpers.BufferedReadFileToString;
import msh.ds.admin.context.Context;
import msh.ds.admin.context.UIEnvContext;
import msh.ds.admin.logger.AdminLogger;
import msh.ds.lib.IO;
import msh.lib.base.helpers.FsUtils;
import msh.lib.base.helpers.MiscHelper;
import msh.lib.base.iface.IContext;
import msh.lib.base.iface.IEnvContext;
import msh.lib.base.iface.IUIEnvContext;
import msh.lib.base.iface.IUIMessageHandler;
import msh.lib.base.log.iface.ILogger;
import msh.lib.ui.UIMessageHandler;

public class DSAdminEntry {

	/**
	 * Launch the application.
	 */
	public static void main(String[] args) {
		try {
			// create default uncaught exception handler for UI
			Thread.setDefaultUncaughtExceptionHandler(new DefaultUncaughtExceptionHandler());

			IContext context = Context.getInstance();

			// This is the URL path of the jar or class directory that holds this class, with
			// characters such as spaces percent-encoded as %20; decoding turns them back into
			// file-system characters.
			String path = DSAdminEntry.class.getProtectionDomain().getCodeSource().getLocation().getPath();
			path = URLDecoder.decode(path, "UTF-8");
			File f = new File(path);
			// On Windows the directory is the parent of that location; elsewhere it is the
			// grandparent. For example, /opt/app/lib/admin.jar gives /opt/app.
			if (MiscHelper.getOS() == MiscHelper.OS.WINDOWS) {
				path = f.getParentFile().getAbsolutePath();
			} else {
				path = f.getParentFile().getParentFile().getAbsolutePath();
			}
			
			IUIEnvContext env = new UIEnvContext();
			// The log and template folders sit under the application settings directory. The
			// logger created below reads the log path back from this entry, so the entry must be
			// set first.
			env.put(IO.DIRPATH_LOGS, FsUtils.combinePath(env.getAppSettingsDirPath(), "log"));
			env.put(IO.DIRPATH_TEMPLATES, FsUtils.combinePath(env.getAppSettingsDirPath(), "templates"));
			// The port is stored as a string, so readers of this key have to parse it back to an
			// integer.
			env.put("default.tcp.port.in", Integer.toString(1107));
	
			// One environment object is registered under both interface keys, so a lookup by
			// either type returns the same instance and the same values.
			context.put(IUIEnvContext.class, env);
			context.put(IEnvContext.class, env);
			context.put(BufferedReadFileToString.class, new BufferedReadFileToString());
			ILogger logger = new AdminLogger(env.get(IO.DIRPATH_LOGS));
			context.put(ILogger.class, logger);
			// The catch block below fetches this handler from the context to report startup
			// failures, and makes one when they come before this line.
			context.put(IUIMessageHandler.class, new UIMessageHandler(context));
			
			logger.info("-------------------------------------------------------");
			logger.info(String.format("   %s", env.getAppName()));
			logger.info(String.format("   Version %s", env.getAppVersion().toString(3)));
			logger.info("-------------------------------------------------------");

			// The Metal look and feel, with bold fonts turned off, is set before any Swing
			// component exists, because components choose their UI delegates when they are
			// created.
			UIManager.setLookAndFeel("javax.swing.plaf.metal.MetalLookAndFeel");
			UIManager.put("swing.boldMetal", Boolean.FALSE);
			
			DSAdminMain frame = new DSAdminMain();
			frame.setVisible(true);
		} catch (Exception e) {
			IUIMessageHandler handler = Context.getInstance().get(IUIMessageHandler.class);
			(handler != null ? handler : new UIMessageHandler(Context.getInstance())).showException(e);
		}
	}

}
