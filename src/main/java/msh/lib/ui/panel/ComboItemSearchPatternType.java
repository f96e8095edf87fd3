/*
 * Wraps a SearchPatternType for use as a combo-box item, showing a readable label through toString
 * and comparing items by the wrapped value.
 */
package msh.lib.ui.panel;

import msh.lib.base.SearchPatternType;

public class ComboItemSearchPatternType {
	private final SearchPatternType type;

	public ComboItemSearchPatternType(SearchPatternType type) {
		this.type = type;
	}

	public String toString() {
		// Any type other than REGEX or WILDCARDS is shown as "Exact Match"; a null type makes this
		// switch throw NullPointerException.
		switch (type) {
		case REGEX:
			return "Regular Expression";
		case WILDCARDS:
			return "Wildcards";
		default:
			return "Exact Match";
		}
	}

	public boolean equals(Object obj) {
		if (!(obj instanceof ComboItemSearchPatternType))
			return super.equals(obj);

		ComboItemSearchPatternType oth = (ComboItemSearchPatternType) obj;

		return this.type == oth.getValue();
	}

	public SearchPatternType getValue() {
		return type;
	}
}
