package msh.ds.lib;

/**
 * Keys of the folder paths kept in the environment context.
 */
public final class IO {

	public static final String DIRPATH_LOGS = "dirpath.logs";

	public static final String DIRPATH_TEMPLATES = "dirpath.templates";

	private IO() {
	}
}
