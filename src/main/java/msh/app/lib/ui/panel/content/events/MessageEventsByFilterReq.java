/*
 * Request and reply in one object: the filter goes out, null when the user left it blank, and the
 * matching event ids come back in the events list.
 */
package msh.app.lib.ui.panel.content.events;

import java.util.List;

import msh.lib.base.iface.IServerDesc;
import msh.lib.ui.panel.datareq.DataRequest;

/**
 * Asks for the message events matching a filter.
 */
public class MessageEventsByFilterReq extends DataRequest {

	private static final long serialVersionUID = -1203518794652231474L;

	private final String filter;
	private List<String> events;

	public MessageEventsByFilterReq(IServerDesc serverDesc, String filter) {
		super(serverDesc);
		this.filter = filter;
	}

	public String getFilter() {
		return filter;
	}

	public List<String> getEvents() {
		return events;
	}

	public void setEvents(List<String> events) {
		this.events = events;
	}
}
