package msh.app.lib;

/**
 * Where a signature goes: at the bottom, or above a reply's quoted part (found by the signature places' markers).
 */
public enum SignaturePositionType {
	BOTTOM, ABOVE_QUOTED_TEXT
}
