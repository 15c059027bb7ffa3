/*
 * Part of the stand-in backend (see Backend): one user account and profile as the backend keeps it.
 */
package server;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class User {
	public final long uid;
	public String mobile;
	public String passwordHash;
	public String paperNo;
	public String nickname = "";
	public int gender = 1;
	public String birthday = "";
	public String signature = "";
	public String avatar = "";
	public double latitude;
	public double longitude;
	public long lastLoginTime;

	public User(long uid, String mobile, String password) {
		this.uid = uid;
		this.mobile = mobile;
		this.passwordHash = hash(password);
		this.paperNo = String.valueOf(10000000 + uid);
	}

	public boolean checkPassword(String password) {
		return passwordHash.equals(hash(password));
	}

	public void setPassword(String password) {
		passwordHash = hash(password);
	}

	static String hash(String s) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8))) {
				sb.append(String.format("%02x", b));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
