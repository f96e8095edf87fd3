/*
 * Callers set the filter and the age, then call deleteOldFiles, which scans only this folder, not
 * its subfolders, and counts the deletions that succeed.
 */
package msh.lib.base.fs;

import java.io.File;
import java.util.regex.Pattern;

import msh.lib.base.iface.IContext;
import msh.lib.base.iface.IDeleteFilesRotator;
import msh.lib.base.log.iface.ILogger;

/**
 * Deletes the files of one folder whose whole names match the filter and that were last changed
 * more than the given hours ago.
 */
public class DeleteFilesRotatorEx implements IDeleteFilesRotator {

	private final IContext context;
	private final String dirPath;
	/**
	 * By default every file name matches.
	 */
	private Pattern filter = Pattern.compile(".*");
	private int maxHourOld = 24;

	public DeleteFilesRotatorEx(IContext context, String dirPath) {
		this.context = context;
		this.dirPath = dirPath;
	}

	@Override
	public void setRegexFilter(String regex) {
		// A bad regex throws PatternSyntaxException and leaves the previous filter in place.
		filter = Pattern.compile(regex);
	}

	@Override
	public void setMaxHourOld(int hours) {
		maxHourOld = hours;
	}

	@Override
	public int deleteOldFiles() {
		File[] files = new File(dirPath).listFiles();
		// listFiles gives null when the folder is missing or cannot be read, so nothing is
		// deleted.
		if (files == null) return 0;
		// For example, 24 hours gives a cutoff 86,400,000 ms before now; the long constant keeps
		// the product from overflowing an int.
		long limit = System.currentTimeMillis() - maxHourOld * 3600000L;
		int count = 0;
		for (File file : files) {
			if (file.isFile() && filter.matcher(file.getName()).matches() && file.lastModified() < limit) {
				if (file.delete()) {
					count++;
				} else if (context != null && context.get(ILogger.class) != null) {
					context.get(ILogger.class).warning("Cannot delete " + file.getPath());
				}
			}
		}
		return count;
	}
}
