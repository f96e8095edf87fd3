package msh.lib.ui.panel.datareq;

import java.io.Serializable;

import msh.lib.base.dispatcher.iface.IDispatchCmd;
import msh.lib.base.iface.IServerDesc;

/**
 * Base of the requests for one server's data: the server, the answer's type and its error.
 */
public abstract class DataRequest implements IDispatchCmd, Serializable {

	private static final long serialVersionUID = 6217313390472372051L;

	private final IServerDesc serverDesc;
	private EnumRequestType type = EnumRequestType.REQUEST;
	private Exception exception;

	protected DataRequest(IServerDesc serverDesc) {
		this.serverDesc = serverDesc;
	}

	public IServerDesc getServerDesc() {
		return serverDesc;
	}

	public EnumRequestType getType() {
		return type;
	}

	public void setType(EnumRequestType type) {
		this.type = type;
	}

	public Exception getException() {
		return exception;
	}

	/**
	 * Also marks the request as failed.
	 */
	public void setException(Exception exception) {
		this.exception = exception;
		this.type = EnumRequestType.ERROR;
	}

	@Override
	public String toString() {
		return String.format("%s[%s, %s]", getClass().getSimpleName(), serverDesc, type);
	}
}
