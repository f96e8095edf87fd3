/*
 * Receives each dispatched command; it may throw to report failure.
 */
package msh.lib.base.dispatcher.iface;

public interface IDispatchListener {

	public void invoke(IDispatchCmd cmd) throws Exception;
}
