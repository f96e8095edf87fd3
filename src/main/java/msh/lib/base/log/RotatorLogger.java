/*
 * Subclasses supply the file base name and the rotator. Every public log method builds its text
 * and passes it to the synchronized write, which asks getCurrentFile for the target file on each
 * line. The file number lives only in memory: zero means it is not yet resolved, so the first
 * write rescans the folder.
 */
package msh.lib.base.log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;

import msh.lib.base.iface.IContext;
import msh.lib.base.iface.IDeleteFilesRotator;
import msh.lib.base.log.iface.ILogger;

/**
 * Writes lines to <dir>/<name>-00001.log, goes on in the same file on the next start and moves to
 * the next number once a file passes its size; the rotator deletes old files at the start and after each move.
 */
public abstract class RotatorLogger implements ILogger {

	/**
	 * 5,242,880 bytes; a file counts as full once its length reaches this.
	 */
	public static final long DEFAULT_MAX_FILE_SIZE = 5 * 1024 * 1024;

	protected final IContext context;
	protected final String dirPath;
	private long maxFileSize = DEFAULT_MAX_FILE_SIZE;
	private int number = 0;

	public RotatorLogger(IContext context, String dirPath) {
		this.context = context;
		this.dirPath = dirPath;
	}

	public abstract String getFileNameWithoutExt();

	public abstract IDeleteFilesRotator createDeleteFilesRotator();

	public void setMaxFileSize(long bytes) {
		maxFileSize = bytes;
	}

	/**
	 * @return the file the next line goes to.
	 */
	public synchronized File getCurrentFile() {
		if (number == 0) {
			new File(dirPath).mkdirs();
			number = 1;
			// Follows consecutive existing files; for example, with -00001 and -00002 present it
			// stops at 2, and the first gap ends the scan.
			while (fileFor(number + 1).exists()) {
				number++;
			}
		} else if (fileFor(number).length() < maxFileSize) {
			return fileFor(number);
		}
		// Skips full files; a missing file has length 0 and is taken, so a full -00002 moves
		// writing to -00003.
		while (fileFor(number).length() >= maxFileSize) {
			number++;
		}
		// Pruning runs only at the first write and after moving to a new file, not on every line.
		createDeleteFilesRotator().deleteOldFiles();
		return fileFor(number);
	}

	private File fileFor(int number) {
		return new File(dirPath, String.format("%s-%05d.log", getFileNameWithoutExt(), number));
	}

	private synchronized void write(String level, String text) {
		// Timestamp, level and thread name come before the text, and %n adds the platform's line
		// end.
		String line = String.format("%s %s [%s] %s%n", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(new Date()), level,
				Thread.currentThread().getName(), text);
		// The file is opened in append mode for each line and closed at once, so the size check
		// before each write counts every earlier line.
		try (Writer writer = new OutputStreamWriter(new FileOutputStream(getCurrentFile(), true), StandardCharsets.UTF_8)) {
			writer.write(line);
		} catch (IOException ex) {
			// If the file cannot be written, the line goes to standard error instead.
			System.err.print(line);
		}
	}

	private static String format(String format, Object... arguments) {
		// With no arguments the text is kept as is, so a stray % in a plain message does not make
		// String.format throw.
		return arguments == null || arguments.length == 0 ? format : String.format(format, arguments);
	}

	@Override
	public void info(String format, Object... arguments) {
		write("INFO", format(format, arguments));
	}

	@Override
	public void trace(String format, Object... arguments) {
		write("TRACE", format(format, arguments));
	}

	@Override
	public void trace(Object obj) {
		write("TRACE", String.valueOf(obj));
	}

	@Override
	public void warning(String message) {
		write("WARNING", message);
	}

	@Override
	public void exception(Exception ex) {
		StringWriter text = new StringWriter();
		ex.printStackTrace(new PrintWriter(text));
		write("ERROR", text.toString());
	}
}
