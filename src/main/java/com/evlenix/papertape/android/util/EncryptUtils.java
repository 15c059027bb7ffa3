/*
 * Encrypts short strings with AES in CBC mode under a key derived from a caller-supplied string,
 * and decrypts them again. encrypt draws a fresh random 16-byte IV, puts it in front of the
 * ciphertext and Base64-encodes the whole without line wraps. decrypt splits that layout apart
 * again. Both sides derive the key through getKey, so a value only decrypts with the same key
 * string. Failures on either side come back as "" rather than as exceptions.
 */
package com.evlenix.papertape.android.util;

import android.util.Base64;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 本地保存密码用的可逆加密：AES，密钥由 key（手机号）摘要得到，结果为 Base64（随机 IV 在前）
 */
public class EncryptUtils {
	private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
	private static final int IV_LENGTH = 16;
	private static final Charset UTF_8 = Charset.forName("UTF-8");

	/**
	 * 空文本加密为 ""
	 */
	public static String encrypt(String plain, String key) {
		if (TextUtils.isEmpty(plain)) {
			return "";
		}
		try {
			byte[] iv = new byte[IV_LENGTH];
			// A new IV on each call means the same text encrypts differently each time; decrypt
			// reads the IV back from the first 16 bytes.
			new SecureRandom().nextBytes(iv);
			Cipher cipher = Cipher.getInstance(TRANSFORMATION);
			cipher.init(Cipher.ENCRYPT_MODE, getKey(key), new IvParameterSpec(iv));
			byte[] encrypted = cipher.doFinal(plain.getBytes(UTF_8));
			byte[] result = new byte[IV_LENGTH + encrypted.length];
			System.arraycopy(iv, 0, result, 0, IV_LENGTH);
			System.arraycopy(encrypted, 0, result, IV_LENGTH, encrypted.length);
			return Base64.encodeToString(result, Base64.NO_WRAP);
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	/**
	 * 空文本、或用别的 key 加密的文本解不开时返回 ""
	 */
	public static String decrypt(String encrypted, String key) {
		if (TextUtils.isEmpty(encrypted)) {
			return "";
		}
		try {
			byte[] data = Base64.decode(encrypted, Base64.NO_WRAP);
			// PKCS5 padding always adds at least one block, so real output is at least 32 bytes
			// (for example "a" gives 16 IV bytes plus 16 cipher bytes); anything of 16 bytes or
			// fewer holds no ciphertext.
			if (data.length <= IV_LENGTH) {
				return "";
			}
			Cipher cipher = Cipher.getInstance(TRANSFORMATION);
			cipher.init(Cipher.DECRYPT_MODE, getKey(key), new IvParameterSpec(data, 0, IV_LENGTH));
			byte[] plain = cipher.doFinal(data, IV_LENGTH, data.length - IV_LENGTH);
			return new String(plain, UTF_8);
		} catch (Exception e) {
			return "";
		}
	}

	private static SecretKeySpec getKey(String key) throws Exception {
		MessageDigest digest = MessageDigest.getInstance("SHA-256");
		// A null key is hashed as "", so null and "" give the same key; only the first 16 of the
		// 32 SHA-256 bytes are kept, which makes an AES-128 key.
		byte[] hash = digest.digest((key == null ? "" : key).getBytes(UTF_8));
		byte[] aesKey = new byte[16];
		System.arraycopy(hash, 0, aesKey, 0, aesKey.length);
		return new SecretKeySpec(aesKey, "AES");
	}
}
