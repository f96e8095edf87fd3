package msh.app.lib.ui.panel.content.events;

import msh.lib.base.iface.IServerDesc;
import msh.lib.ui.panel.datareq.DataRequest;

/**
 * Asks for the server's logs; the receiver stores them as servers/&lt;id&gt;/logs/&lt;date-time&gt;.tgz.
 */
public class LogFilesReq extends DataRequest {

	private static final long serialVersionUID = 2410398744162939519L;

	public LogFilesReq(IServerDesc serverDesc) {
		super(serverDesc);
	}
}
