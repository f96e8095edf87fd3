/*
 * Configures a rotating logger whose files use the base name "admin" and whose file-deleting
 * rotator works on this directory and only on files named from that base.
 */
package msh.ds.admin.logger;

import msh.ds.admin.context.Context;
import msh.lib.base.fs.DeleteFilesRotatorEx;
import msh.lib.base.iface.IDeleteFilesRotator;
import msh.lib.base.log.RotatorLogger;

public class AdminLogger extends RotatorLogger {
	public AdminLogger(String directoryPath) {
		super(Context.getInstance(), directoryPath);
	}

	@Override
	public String getFileNameWithoutExt() {
		return "admin";
	}

	@Override
	public IDeleteFilesRotator createDeleteFilesRotator() {
		IDeleteFilesRotator rotator = new DeleteFilesRotatorEx(Context.getInstance(), dirPath);
		// Yields the pattern admin-\d{5}\.log, matching names such as admin-00042.log: the base, a
		// dash, exactly five digits, then .log.
		rotator.setRegexFilter(String.format("%s-\\d{5}\\.log", getFileNameWithoutExt()));
		rotator.setMaxHourOld(24);

		return rotator;
	}
}
