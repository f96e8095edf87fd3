/*
 * Names the states a content panel can be in.
 */
package msh.lib.ui;

public enum ContentPanelState {
	NORMAL, DIRTY, RECEIVING_DATA, APPLAYING_DATA, ERROR, INITIALIZING
}
