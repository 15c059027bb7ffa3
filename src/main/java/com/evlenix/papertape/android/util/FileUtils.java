/*
 * Reads a whole regular file into a byte array. It returns null instead of throwing for an empty
 * path, a missing or non-regular file, or an I/O error.
 */
package com.evlenix.papertape.android.util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileUtils {

	/**
	 * 读取整个文件；路径为空或读取失败时返回 null
	 */
	public static byte[] File2Bytes(String path) {
		if (TextUtils.isEmpty(path)) {
			return null;
		}
		File file = new File(path);
		if (!file.isFile()) {
			return null;
		}
		InputStream in = null;
		try {
			in = new FileInputStream(file);
			// Presizing to the file length avoids regrowing the buffer, and reading until -1 still
			// captures every byte the stream delivers.
			ByteArrayOutputStream out = new ByteArrayOutputStream((int) file.length());
			byte[] buffer = new byte[8192];
			int count;
			while ((count = in.read(buffer)) != -1) {
				out.write(buffer, 0, count);
			}
			return out.toByteArray();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			// Closing in finally releases the stream on the error path too; a failed close is only
			// logged.
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
