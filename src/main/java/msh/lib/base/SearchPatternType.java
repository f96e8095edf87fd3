package msh.lib.base;

/**
 * How a text pattern is matched.
 */
public enum SearchPatternType {
	EXACT_MATCH, WILDCARDS, REGEX
}
