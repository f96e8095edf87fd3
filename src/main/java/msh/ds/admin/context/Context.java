/*
 * Lazily creates one process-wide Context. Creation is guarded by a static lock, so concurrent
 * first calls build only one instance.
 */
package msh.ds.admin.context;

import msh.lib.base.ContextAdapter;
import msh.lib.base.iface.IContext;

public class Context extends ContextAdapter {
	
	private static Object		lock = new Object();
	private static IContext		instance = null;
	
	
	
	public static IContext getInstance() {
		synchronized( lock ) {
			if( instance==null ) {
				instance = new Context();
			}
		}
		return instance;
	}
	

}
