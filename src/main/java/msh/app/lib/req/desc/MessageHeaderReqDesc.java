package msh.app.lib.req.desc;

/**
 * The message has the named header, with a value matching the pattern.
 */
public class MessageHeaderReqDesc extends PatternReqDesc {

	private static final long serialVersionUID = 5047787580498151932L;

	private String headerName = "";

	public MessageHeaderReqDesc() {
		super("Message header", "Header");
	}

	public String getHeaderName() {
		return headerName;
	}

	public void setHeaderName(String headerName) {
		this.headerName = headerName;
	}

	/**
	 * The header value is the pattern.
	 */
	public String getHeaderValue() {
		return getPattern();
	}

	public void setHeaderValue(String headerValue) {
		setPattern(headerValue);
	}

	@Override
	public String getDisplayValue() {
		return String.format("Header '%s' matches '%s' (%s)", headerName, getPattern(), patternTypeText(getPatternType()));
	}
}
