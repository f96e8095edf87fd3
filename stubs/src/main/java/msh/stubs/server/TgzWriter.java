// Stand-in for the server module (not the real one): part of the small program in stubs/ that the
// admin console can connect to for tries and tests.
package msh.stubs.server;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.GZIPOutputStream;

/**
 * Writes the files of one folder as a gzipped ustar archive (.tgz).
 */
final class TgzWriter {

	private TgzWriter() {
	}

	static byte[] pack(File folder) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (OutputStream out = new GZIPOutputStream(bytes)) {
			File[] files = folder.listFiles(File::isFile);
			if (files != null) {
				for (File file : files) {
					byte[] data = Files.readAllBytes(file.toPath());
					out.write(header(folder.getName() + "/" + file.getName(), data.length, file.lastModified() / 1000));
					out.write(data);
					out.write(new byte[(512 - data.length % 512) % 512]);
				}
			}
			out.write(new byte[1024]);
		}
		return bytes.toByteArray();
	}

	private static byte[] header(String name, long size, long mtime) {
		byte[] h = new byte[512];
		put(h, 0, name);
		put(h, 100, "0000644");
		put(h, 108, "0000000");
		put(h, 116, "0000000");
		put(h, 124, String.format("%011o", size));
		put(h, 136, String.format("%011o", mtime));
		put(h, 148, "        ");
		h[156] = '0';
		put(h, 257, "ustar");
		put(h, 263, "00");
		int sum = 0;
		for (byte b : h) sum += b & 0xff;
		put(h, 148, String.format("%06o", sum));
		h[154] = 0;
		h[155] = ' ';
		return h;
	}

	private static void put(byte[] h, int offset, String text) {
		byte[] b = text.getBytes(StandardCharsets.US_ASCII);
		System.arraycopy(b, 0, h, offset, Math.min(b.length, 100));
	}
}
