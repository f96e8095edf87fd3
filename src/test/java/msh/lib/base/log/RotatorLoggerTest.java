/*
 * Tests AdminLogger's numbered log files in a temporary folder. A second logger on the same folder
 * must keep writing to admin-00001.log. After the size limit is lowered, the next line must go to
 * admin-00002.log. By the end, the 25-hour-old admin-00000.log must be deleted while an equally
 * old file with another name stays.
 */
package msh.lib.base.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;

import msh.ds.admin.logger.AdminLogger;

public class RotatorLoggerTest {

	@Test
	public void secondStartKeepsTheFileUntilFullThenNextNumberAndOldFilesGo() throws Exception {
		File dir = Files.createTempDirectory("log").toFile();
		File old = new File(dir, "admin-00000.log");
		Files.writeString(old.toPath(), "old");
		// 25 hours back, one hour older than a day.
		old.setLastModified(System.currentTimeMillis() - 25 * 3600 * 1000L);
		File other = new File(dir, "notes.txt");
		Files.writeString(other.toPath(), "keep");
		other.setLastModified(old.lastModified());

		AdminLogger first = new AdminLogger(dir.getPath());
		first.info("   %s", "Banner");
		AdminLogger second = new AdminLogger(dir.getPath());
		second.info("Version %s", "1.0.0");
		File one = new File(dir, "admin-00001.log");
		String text = Files.readString(one.toPath());
		assertTrue(text.contains("Banner") && text.contains("Version 1.0.0"));

		// admin-00001.log already holds more than 10 bytes, so the next line is expected to open
		// the next number.
		second.setMaxFileSize(10);
		second.info("next");
		assertTrue(Files.readString(new File(dir, "admin-00002.log").toPath()).contains("next"));
		assertFalse(old.exists());
		assertTrue(other.exists());
		// dir.list() gives names in no fixed order, so they are sorted before the comparison.
		assertEquals(Arrays.asList("admin-00001.log", "admin-00002.log", "notes.txt"), Arrays.asList(dir.list()).stream().sorted().toList());
	}
}
