/*
 * Request and reply in one object: the event id goes out, and the reply fills the text log and the
 * message body, which the events panel turns into HTML for a dialog titled with the id.
 */
package msh.app.lib.ui.panel.content.events;

import msh.lib.base.iface.IServerDesc;
import msh.lib.ui.panel.datareq.DataRequest;

/**
 * Asks for one message event: its text log (value) and the message body.
 */
public class MessageEventReq extends DataRequest {

	private static final long serialVersionUID = 7751806394201366325L;

	private final String id;
	private String value;
	private String body;

	public MessageEventReq(IServerDesc serverDesc, String id) {
		super(serverDesc);
		this.id = id;
	}

	public String getId() {
		return id;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getBody() {
		return body;
	}

	public void setBody(String body) {
		this.body = body;
	}
}
