/*
 * A requirement holding a list of keywords and how to match them, with wildcards by default.
 */
package msh.app.lib.req.desc;

import java.util.ArrayList;

import msh.lib.base.SearchPatternType;

/**
 * The message's subject or body holds any of the keywords.
 */
public class MessageKeywordSearchingReqDesc extends ReqDescAdapter {

	private static final long serialVersionUID = -6906766862442458930L;

	private ArrayList<String> keywords = new ArrayList<String>();
	private SearchPatternType patternType = SearchPatternType.WILDCARDS;

	public MessageKeywordSearchingReqDesc() {
		super("Keywords in the message");
	}

	/**
	 * Returns the live list, so edits to it change the requirement.
	 */
	public ArrayList<String> getKeywords() {
		return keywords;
	}

	public void setKeywords(ArrayList<String> keywords) {
		this.keywords = keywords;
	}

	public SearchPatternType getPatternType() {
		return patternType;
	}

	public void setPatternType(SearchPatternType patternType) {
		this.patternType = patternType;
	}

	@Override
	public String getDisplayValue() {
		// Each keyword is quoted and joined: keywords a and b with WILDCARDS give "Message
		// contains any of 'a', 'b' (wildcards)", and an empty list shows ''.
		return String.format("Message contains any of '%s' (%s)", String.join("', '", keywords),
				PatternReqDesc.patternTypeText(patternType));
	}
}
