package msh.app.lib;

/**
 * Where a disclaimer goes in the message.
 */
public enum DisclaimerPositionType {
	TOP, BOTTOM
}
