/*
 * An action that stores one header name and value; its display value shows them as "name: value"
 * without looking at data.
 */
package msh.app.lib.action.desc;

import msh.lib.base.iface.IServicesContainer;

/**
 * Adds a header with the given name and value to the message.
 */
public class HeaderAddActionDesc extends ActionDescAdapter {

	private static final long serialVersionUID = 4402867130361791420L;

	private String headerName = "";
	private String headerValue = "";

	/**
	 * Both fields start empty, so an action that was never filled in shows as ": ".
	 */
	public HeaderAddActionDesc() {
	}

	public HeaderAddActionDesc(String headerName, String headerValue) {
		this.headerName = headerName;
		this.headerValue = headerValue;
	}

	public String getHeaderName() {
		return headerName;
	}

	public void setHeaderName(String headerName) {
		this.headerName = headerName;
	}

	public String getHeaderValue() {
		return headerValue;
	}

	public void setHeaderValue(String headerValue) {
		this.headerValue = headerValue;
	}

	@Override
	public String getDisplayName() {
		return "Add header";
	}

	@Override
	public String getDisplayValue(IServicesContainer data) {
		// For example, name X-Tag and value internal give "X-Tag: internal".
		return String.format("%s: %s", headerName, headerValue);
	}
}
