/*
 * Request and reply in one object, the settings twin of GeneralEventsReq: the page file name goes
 * out and that page's settings events come back through setEvents.
 */
package msh.app.lib.ui.panel.content.events;

import java.util.List;

import msh.lib.base.iface.IServerDesc;
import msh.lib.ui.panel.datareq.DataRequest;

/**
 * Asks for the settings events of one page (file).
 */
public class SettingsEventsReq extends DataRequest {

	private static final long serialVersionUID = 5176003869930437155L;

	private final String filename;
	private List<String> events;

	public SettingsEventsReq(IServerDesc serverDesc, String filename) {
		super(serverDesc);
		this.filename = filename;
	}

	public String getFilename() {
		return filename;
	}

	public List<String> getEvents() {
		return events;
	}

	public void setEvents(List<String> events) {
		this.events = events;
	}
}
