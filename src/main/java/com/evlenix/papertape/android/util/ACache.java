/*
 * Stores each key's value as one file in the ACache folder of the app cache, named by the MD5 hex
 * of the key. Strings are stored as UTF-8 bytes and objects as Java-serialized bytes; both pass
 * through put(String, byte[]), and reads decode them the same way. A null value deletes the key.
 * get shares one instance and rebuilds it only when the directory path changes.
 */
package com.evlenix.papertape.android.util;

import android.content.Context;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 以文件保存的键值缓存，放在应用缓存目录的 ACache 子目录下，每个键一个文件。
 * 值可以是文字、字节或可序列化对象；getAsFile 给出保存该键的文件（如语音、合成头像）。
 */
public class ACache {
	private static final String CACHE_DIR = "ACache";
	private static final Charset UTF_8 = Charset.forName("UTF-8");
	private static ACache Instance;

	private final File mCacheDir;

	private ACache(File cacheDir) {
		mCacheDir = cacheDir;
		if (!mCacheDir.exists()) {
			mCacheDir.mkdirs();
		}
	}

	public static synchronized ACache get(Context context) {
		File dir = new File(context.getApplicationContext().getCacheDir(), CACHE_DIR);
		if (Instance == null || !Instance.mCacheDir.equals(dir)) {
			Instance = new ACache(dir);
		}
		return Instance;
	}

	public void put(String key, String value) {
		if (value == null) {
			remove(key);
			return;
		}
		put(key, value.getBytes(UTF_8));
	}

	/**
	 * Synchronized on the instance, so two puts through the same ACache never write a temp file at
	 * the same time; reads are not synchronized.
	 */
	public synchronized void put(String key, byte[] value) {
		if (value == null) {
			remove(key);
			return;
		}
		if (!mCacheDir.exists()) {
			mCacheDir.mkdirs();
		}
		// 先写临时文件再改名，读的一方不会看到写了一半的文件
		File file = newFile(key);
		File temp = new File(file.getPath() + ".tmp");
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(temp);
			out.write(value);
			out.flush();
			out.close();
			// Cleared after a successful close, so the finally block does not close the stream a
			// second time.
			out = null;
			// renameTo can fail when the target already exists, so the old file is deleted and the
			// rename is tried once more.
			if (!temp.renameTo(file)) {
				file.delete();
				temp.renameTo(file);
			}
		} catch (IOException e) {
			e.printStackTrace();
			// A failed write removes the partial temp file and leaves any earlier value for the
			// key in place.
			temp.delete();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	public void put(String key, Serializable value) {
		if (value == null) {
			remove(key);
			return;
		}
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			ObjectOutputStream out = new ObjectOutputStream(bytes);
			out.writeObject(value);
			// Closing before toByteArray flushes the buffered object data into bytes.
			out.close();
			put(key, bytes.toByteArray());
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 没有该键时返回 null
	 */
	public String getAsString(String key) {
		byte[] data = getAsBinary(key);
		return data == null ? null : new String(data, UTF_8);
	}

	/**
	 * 没有该键或读取失败时返回 null
	 */
	public Object getAsObject(String key) {
		byte[] data = getAsBinary(key);
		if (data == null) {
			return null;
		}
		ObjectInputStream in = null;
		try {
			in = new ObjectInputStream(new ByteArrayInputStream(data));
			return in.readObject();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 保存该键的文件；没有该键时返回 null
	 */
	public File getAsFile(String key) {
		File file = newFile(key);
		// isFile is false for a missing path or a directory, so both cases give null.
		return file.isFile() ? file : null;
	}

	public boolean remove(String key) {
		// File.delete returns false when no file existed for the key.
		return newFile(key).delete();
	}

	private byte[] getAsBinary(String key) {
		File file = getAsFile(key);
		if (file == null) {
			return null;
		}
		return FileUtils.File2Bytes(file.getPath());
	}

	/**
	 * 文件名取键的 MD5
	 */
	private File newFile(String key) {
		String name;
		try {
			// String.valueOf turns a null key into the text "null", so null and "null" map to the
			// same file.
			byte[] digest = MessageDigest.getInstance("MD5").digest(String.valueOf(key).getBytes(UTF_8));
			StringBuilder builder = new StringBuilder();
			for (byte b : digest) {
				// Each byte is masked to the range 0 to 255 and printed as two lowercase hex
				// digits, so the 16-byte digest gives a 32-character name.
				builder.append(String.format("%02x", b & 0xff));
			}
			name = builder.toString();
		} catch (NoSuchAlgorithmException e) {
			// The fallback name is the decimal hashCode of the key, which can begin with a minus
			// sign.
			name = String.valueOf(String.valueOf(key).hashCode());
		}
		return new File(mCacheDir, name);
	}
}
