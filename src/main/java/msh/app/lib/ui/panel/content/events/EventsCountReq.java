/*
 * Carries a request for one server's event listings. The reply fills three string lists through
 * the setters: pages of general events, pages of settings events and the message events.
 */
package msh.app.lib.ui.panel.content.events;

import java.util.List;

import msh.lib.base.iface.IServerDesc;
import msh.lib.ui.panel.datareq.DataRequest;

/**
 * Asks for the pages of general and settings events and for the message events.
 */
public class EventsCountReq extends DataRequest {

	private static final long serialVersionUID = 3306166497366312874L;

	/**
	 * All three lists are null until set and are stored as passed, so the caller and this request
	 * share the same list objects.
	 */
	private List<String> generalEventsPages;
	private List<String> settingsEventsPages;
	private List<String> messagesEvents;

	public EventsCountReq(IServerDesc serverDesc) {
		super(serverDesc);
	}

	public List<String> getGeneralEventsPages() {
		return generalEventsPages;
	}

	public void setGeneralEventsPages(List<String> pages) {
		this.generalEventsPages = pages;
	}

	public List<String> getSettingsEventsPages() {
		return settingsEventsPages;
	}

	public void setSettingsEventsPages(List<String> pages) {
		this.settingsEventsPages = pages;
	}

	public List<String> getMessagesEvents() {
		return messagesEvents;
	}

	public void setMessagesEvents(List<String> events) {
		this.messagesEvents = events;
	}
}
