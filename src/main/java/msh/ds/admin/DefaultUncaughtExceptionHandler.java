/*
 * Logs any throwable that reaches a thread uncaught: exceptions through the shared logger's
 * exception method, other throwables as a warning with their message.
 */
package msh.ds.admin;

import msh.ds.admin.context.Context;
import msh.lib.base.log.iface.ILogger;

public class DefaultUncaughtExceptionHandler implements Thread.UncaughtExceptionHandler {

	@Override
	public void uncaughtException(Thread t, Throwable e) {
	    try {
	    	ILogger logger = Context.getInstance().get(ILogger.class);
	    	// The logger is null before startup registers it, so failures that early are dropped.
	    	if (logger != null) {
	    		if (e instanceof Exception) {
	    			logger.exception((Exception)e);
	    		} else {
	    			logger.warning(e.getMessage());
	    		}
	    	}
	    } catch (Exception ex) {
	    }
	}

}
