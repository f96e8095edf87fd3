/*
 * Request and reply in one object: the page file name goes out, and the general events of that
 * page come back through setGeneralEvents, read by the panel with getGeneralEvents.
 */
package msh.app.lib.ui.panel.content.events;

import java.util.List;

import msh.lib.base.iface.IServerDesc;
import msh.lib.ui.panel.datareq.DataRequest;

/**
 * Asks for the general events of one page (file).
 */
public class GeneralEventsReq extends DataRequest {

	private static final long serialVersionUID = -8395216404440553637L;

	private final String filename;
	private List<String> events;

	public GeneralEventsReq(IServerDesc serverDesc, String filename) {
		super(serverDesc);
		this.filename = filename;
	}

	public String getFilename() {
		return filename;
	}

	public List<String> getGeneralEvents() {
		return events;
	}

	public void setGeneralEvents(List<String> events) {
		this.events = events;
	}
}
