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
	/** The profile page's background; the friend circle's cover is kept apart. */
	public String background = "";
	public String dynamicBackground = "";
	public String hometown = "";
	public String hobbies = "";
	public String activePlace = "";
	public String descript = "";
	/** Registration's college, faculty and enrolment year (the settings call them college, dept, entranceYear). */
	public String college = "";
	public String faculty = "";
	public String edutime = "";
	/** The other schools the settings keep, by kind ("high", "middle", "tech"); one each, as the settings show. */
	public final java.util.Map<String, School> schools = new java.util.concurrent.ConcurrentHashMap<String, School>();
	public double latitude;
	public double longitude;
	public long lastLoginTime;
	/** Switches the settings keep, by the names the app sends ("1"/"0"). */
	public final java.util.Map<String, String> privacy = new java.util.concurrent.ConcurrentHashMap<String, String>();
	public final java.util.Map<String, String> notice = new java.util.concurrent.ConcurrentHashMap<String, String>();
	/** Bound social platform accounts, by platform name, as the app sent them. */
	public final java.util.Map<String, String> sns = new java.util.concurrent.ConcurrentHashMap<String, String>();
	/** Photos of the user's dynamics, newest first: the friend circle adds them, the profile shows them. */
	public final java.util.List<String> album = new java.util.concurrent.CopyOnWriteArrayList<String>();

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

	/** One school of the settings' lists, in the shape the app reads (CommonSchoolInfo). */
	public static class School {
		public String schoolId;
		public String school;
		public String entranceYear;
	}
}
