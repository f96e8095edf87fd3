package msh.lib.base.dispatcher.iface;

/**
 * A command or a request handed to dispatch listeners.
 */
public interface IDispatchCmd {
}
