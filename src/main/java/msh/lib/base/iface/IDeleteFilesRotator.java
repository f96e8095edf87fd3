package msh.lib.base.iface;

/**
 * Deletes the files of one folder whose names match a pattern once they are older than a limit.
 */
public interface IDeleteFilesRotator {

	public void setRegexFilter(String regex);

	public void setMaxHourOld(int hours);

	/**
	 * @return how many files were deleted.
	 */
	public int deleteOldFiles();
}
