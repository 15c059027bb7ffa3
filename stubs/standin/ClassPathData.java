/*
 * Not a stand-in itself: what the stand-ins of outside SDKs share to read the data they ship with
 * on the class path (the share SDK's catalog, the map search's gazetteer, the music SDK's songs,
 * album pictures and audio).
 */
package standin;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ClassPathData {

	/** The text (UTF-8) of the resource at the path (from "/"). */
	public static String text(String path) throws IOException {
		InputStream in = open(path);
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			copy(in, out);
			return out.toString("UTF-8");
		} finally {
			in.close();
		}
	}

	/**
	 * The resource at the path (from "/") as the file, copied there once (its folder made) through
	 * a temporary file beside it, so that no reader sees half of it.
	 */
	public static File file(String path, File file) throws IOException {
		if (!file.exists()) {
			InputStream in = open(path);
			try {
				file.getParentFile().mkdirs();
				File part = File.createTempFile("data", ".part", file.getParentFile());
				OutputStream out = new FileOutputStream(part);
				try {
					copy(in, out);
				} finally {
					out.close();
				}
				part.renameTo(file);
			} finally {
				in.close();
			}
		}
		return file;
	}

	private static InputStream open(String path) throws IOException {
		InputStream in = ClassPathData.class.getResourceAsStream(path);
		if (in == null) {
			throw new IOException(path.replaceFirst("^/", "") + " is not on the class path");
		}
		return in;
	}

	private static void copy(InputStream in, OutputStream out) throws IOException {
		byte[] buffer = new byte[4096];
		int n;
		while ((n = in.read(buffer)) > 0) {
			out.write(buffer, 0, n);
		}
	}
}
