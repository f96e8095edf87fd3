package msh.lib.ui.panel.datareq;

/**
 * State of a data request: not answered yet, answered, or failed.
 */
public enum EnumRequestType {
	REQUEST, UPDATE, ERROR
}
