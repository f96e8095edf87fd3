package msh.app.lib.req.desc;

import msh.lib.base.SearchPatternType;

/**
 * A requirement on a text that must match a pattern (exactly, with wildcards or as a regular
 * expression).
 */
public abstract class PatternReqDesc extends ReqDescAdapter {

	private static final long serialVersionUID = 2811046094564457432L;

	private final String subject;
	private String pattern = "";
	private SearchPatternType patternType = SearchPatternType.WILDCARDS;

	protected PatternReqDesc(String name, String subject) {
		super(name);
		this.subject = subject;
	}

	public String getPattern() {
		return pattern;
	}

	public void setPattern(String pattern) {
		this.pattern = pattern;
	}

	public SearchPatternType getPatternType() {
		return patternType;
	}

	public void setPatternType(SearchPatternType patternType) {
		this.patternType = patternType;
	}

	/**
	 * @return e.g. "Sender address matches '*@example.com' (wildcards)".
	 */
	@Override
	public String getDisplayValue() {
		return String.format("%s matches '%s' (%s)", subject, pattern, patternTypeText(patternType));
	}

	static String patternTypeText(SearchPatternType type) {
		return type.name().toLowerCase().replace('_', ' ');
	}
}
