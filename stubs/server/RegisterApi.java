/*
 * Part of the stand-in backend (see Backend): registration and password reset. It issues SMS
 * captchas per (phone, function) and "sends" each as a text message on this machine's side: the
 * last code and message per phone stay readable here (lastCode, lastSms) for whoever delivers
 * them to the phone. Colleges and their faculties come from schools.json beside this class.
 */
package server;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class RegisterApi {
	/** 请求参数错误 (also a captcha that does not match) */
	static final int BAD_PARAMETER = 50010003;
	/** 手机号码未注册 */
	static final int NOT_REGISTERED = 50010105;
	/** 登陆账号已存在 */
	static final int ALREADY_REGISTERED = 50010106;

	/** The captcha functions of the app's RegisterResendCaptchaRequest. */
	static final int REGISTER = 1, FIND_PASSWORD = 2, NEW_PHONE = 3, RESET_PASSWORD = 4;
	/** A code lives ten minutes. */
	static final long CAPTCHA_LIFETIME = 10 * 60 * 1000L;
	/** Nearby colleges are those within this many metres. */
	static final double NEARBY_RADIUS = 30000;

	static class Captcha {
		final String code;
		final long expires;
		boolean validated;
		/** The logged-in user at whose asking the code was sent, or 0. */
		long requester;

		Captcha(String code, long expires) {
			this.code = code;
			this.expires = expires;
		}
	}

	static class School {
		String name;
		double lat;
		double lng;
		List<String> faculties;
	}

	private final Backend mBackend;
	private final SecureRandom mRandom = new SecureRandom();
	/** phone -> function -> the code last issued for it */
	private final Map<String, Map<Integer, Captcha>> mCaptchas = new ConcurrentHashMap<String, Map<Integer, Captcha>>();
	private final Map<String, String> mLastCode = new ConcurrentHashMap<String, String>();
	private final Map<String, String> mLastSms = new ConcurrentHashMap<String, String>();
	private final List<School> mSchools;

	private RegisterApi(Backend b) {
		mBackend = b;
		try (Reader in = new InputStreamReader(RegisterApi.class.getResourceAsStream("schools.json"), StandardCharsets.UTF_8)) {
			mSchools = new Gson().fromJson(in, new TypeToken<List<School>>() {
			}.getType());
		} catch (Exception e) {
			throw new IllegalStateException("schools.json", e);
		}
	}

	/** The code last sent to this phone, or null. */
	public String lastCode(String phone) {
		return mLastCode.get(phone);
	}

	/** The text message last sent to this phone, or null. */
	public String lastSms(String phone) {
		return mLastSms.get(phone);
	}

	/**
	 * Whether this phone's live code of this function passed validate_captcha, or was sent at this
	 * user's asking (its SMS reached the user's device, which takes the code as proven); a true
	 * answer uses the code up (the settings' phone change asks this for the new phone).
	 */
	public boolean useValidated(String mobile, int function, long uid) {
		Map<Integer, Captcha> issued = mCaptchas.get(mobile);
		Captcha c = issued == null ? null : issued.get(function);
		if (c == null || !c.validated && c.requester != uid || c.expires < mBackend.now()) {
			return false;
		}
		issued.remove(function);
		return true;
	}

	static RegisterApi register(final Backend b) {
		final RegisterApi api = new RegisterApi(b);
		b.route("/login/register_phone", call -> {
			String mobile = call.need("mobile");
			api.send(mobile, REGISTER);
			return null;
		});
		b.route("/login/register_captcha_by_mobile", call -> {
			Captcha c = api.send(call.need("mobile"), call.getInt("function", 0));
			c.requester = b.sessions.getOrDefault(call.get("session_id"), 0L);
			return null;
		});
		b.route("/login/validate_captcha", call -> {
			Captcha c = api.find(call.need("mobile"), call.get("captcha"), REGISTER, FIND_PASSWORD, NEW_PHONE, RESET_PASSWORD);
			c.validated = true;
			return null;
		});
		b.route("/login/get_nearby_college", call -> {
			final double lat = call.getDouble("latitude", 0), lng = call.getDouble("longitude", 0);
			String keyword = call.get("keyword").trim();
			List<School> found = new ArrayList<School>();
			for (School s : api.mSchools) {
				if (call.has("keyword") ? s.name.contains(keyword) : distance(lat, lng, s.lat, s.lng) <= NEARBY_RADIUS) {
					found.add(s);
				}
			}
			found.sort(Comparator.comparingDouble(s -> distance(lat, lng, s.lat, s.lng)));
			List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
			for (School s : found) {
				Map<String, Object> item = new LinkedHashMap<String, Object>();
				item.put("sname", s.name);
				list.add(item);
			}
			return list;
		});
		b.route("/login/get_faculty_by_college", call -> {
			List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
			for (School s : api.mSchools) {
				if (s.name.equals(call.get("college"))) {
					for (String f : s.faculties) {
						Map<String, Object> item = new LinkedHashMap<String, Object>();
						item.put("faculty", f);
						list.add(item);
					}
				}
			}
			return list;
		});
		b.route("/login/create_user", call -> {
			String mobile = call.need("mobile");
			if (b.findByMobile(mobile) != null) {
				throw new Backend.Failure(ALREADY_REGISTERED);
			}
			Captcha c = api.mCaptchas.getOrDefault(mobile, new ConcurrentHashMap<Integer, Captcha>()).get(REGISTER);
			if (c == null || !c.validated || c.expires < b.now()) {
				throw new Backend.Failure(BAD_PARAMETER);
			}
			User u = b.addUser(mobile, call.need("password"), call.need("nickname"));
			u.gender = call.getInt("gender", 1);
			u.college = call.get("college");
			u.faculty = call.get("faculty");
			u.edutime = call.get("edutime");
			u.birthday = call.get("birthday");
			u.latitude = call.getDouble("latitude", 0);
			u.longitude = call.getDouble("longitude", 0);
			byte[] avatar = call.files.get("uavatar");
			if (avatar != null && avatar.length > 0) {
				u.avatar = call.putMedia(avatar, "jpg");
			}
			api.mCaptchas.remove(mobile);
			Map<String, Object> data = new LinkedHashMap<String, Object>();
			data.put("uid", u.uid);
			data.put("session_id", b.openSession(u));
			return data;
		});
		b.route("/login/reset_password", call -> {
			String mobile = call.need("mobile");
			User u = b.findByMobile(mobile);
			if (u == null) {
				throw new Backend.Failure(NOT_REGISTERED);
			}
			api.find(mobile, call.get("captcha"), FIND_PASSWORD, RESET_PASSWORD);
			u.setPassword(call.need("password"));
			api.mCaptchas.remove(mobile);
			return null;
		});
		return api;
	}

	/** Issues a new code for (phone, function) and sends it by SMS. */
	private Captcha send(String mobile, int function) throws Backend.Failure {
		boolean registered = mBackend.findByMobile(mobile) != null;
		switch (function) {
		case REGISTER:
		case NEW_PHONE:
			if (registered) {
				throw new Backend.Failure(ALREADY_REGISTERED);
			}
			break;
		case FIND_PASSWORD:
		case RESET_PASSWORD:
			if (!registered) {
				throw new Backend.Failure(NOT_REGISTERED);
			}
			break;
		default:
			throw new Backend.Failure(BAD_PARAMETER);
		}
		String code = String.format("%06d", mRandom.nextInt(1000000));
		Captcha c = new Captcha(code, mBackend.now() + CAPTCHA_LIFETIME);
		mCaptchas.computeIfAbsent(mobile, k -> new ConcurrentHashMap<Integer, Captcha>()).put(function, c);
		mLastCode.put(mobile, code);
		mLastSms.put(mobile, "验证码 " + code + "，10分钟内有效，请勿告诉他人。");
		return c;
	}

	/** The live code of one of these functions that the phone was sent and that equals captcha. */
	private Captcha find(String mobile, String captcha, int... functions) throws Backend.Failure {
		Map<Integer, Captcha> issued = mCaptchas.get(mobile);
		if (issued != null) {
			for (int f : functions) {
				Captcha c = issued.get(f);
				if (c != null && c.code.equals(captcha) && c.expires >= mBackend.now()) {
					return c;
				}
			}
		}
		throw new Backend.Failure(BAD_PARAMETER);
	}

	/** Metres between two points on the earth. */
	static double distance(double lat1, double lng1, double lat2, double lng2) {
		double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}
}
