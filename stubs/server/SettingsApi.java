/*
 * Part of the stand-in backend (see Backend): the "me" tab and the settings. The user's own page
 * and details, single-item edits (with the lengths the app's editor allows), avatar, hometown,
 * schools of each kind with their places (provinces, cities, districts, schools, colleges and
 * departments from places.json beside this class), the login account (password check, bound
 * phone), privacy and notification switches, certification applications and feedback.
 */
package server;

import com.google.gson.Gson;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class SettingsApi {
	/** Failure codes of the user module (the app's ApiConstants.UserApiConst) */
	static final int SET_NICKNAME_FAIL = 50030401, SET_SIGNATURE_FAIL = 50030402, SET_BIRTHDAY_FAIL = 50030403,
			SET_HOBBIES_FAIL = 50030404, SET_ACTIVE_PLACE_FAIL = 50030405, SET_DESCRIPT_FAIL = 50030410,
			SET_HOMETOWN_FAIL = 50030412, SET_AVATAR_FAIL = 50030444, FEEDBACK_SUBMIT_FAIL = 50030400,
			EDIT_COLLEGE_FAIL = 50030427, REMOVE_COLLEGE_FAIL = 50030435;
	/** Failure codes of the login module: password mismatch, account already exists */
	static final int PASSWORD_MISMATCH = 50010108, MOBILE_EXISTS = 50010106, LOGIN_BAD_PARAMETER = 50010003;
	/** The school kinds as the urls name them, with their save and remove failure codes. */
	static final String[] KINDS = { "high", "middle", "tech" };
	static final int[] EDIT_FAIL = { 50030429, 50030431, 50030433 };
	static final int[] REMOVE_FAIL = { 50030437, 50030439, 50030441 };

	/** places.json */
	static class Places {
		List<Province> provinces;
		List<College> colleges;
	}

	static class Province {
		String name;
		/** null for the cities under the central government, which hold districts directly */
		List<City> cities;
		List<District> districts;
	}

	static class City {
		String name;
		List<District> districts;
	}

	static class District {
		String name;
		List<Place> high;
		List<Place> middle;
		List<Place> tech;

		List<Place> schools(String kind) {
			List<Place> l = "high".equals(kind) ? high : "middle".equals(kind) ? middle : tech;
			return l == null ? Collections.<Place> emptyList() : l;
		}
	}

	static class Place {
		String id;
		String name;
	}

	static class College {
		String name;
		String province;
		List<String> departments;
	}

	/** A certification application as the backend received it. */
	public static class Application {
		public final long uid;
		public final String college;
		public final long time;

		Application(long uid, String college, long time) {
			this.uid = uid;
			this.college = college;
			this.time = time;
		}
	}

	/** A feedback message as the backend received it. */
	public static class Feedback {
		public final long uid;
		public final String content;

		Feedback(long uid, String content) {
			this.uid = uid;
			this.content = content;
		}
	}

	private final Places mPlaces;
	public final List<Application> applications = new CopyOnWriteArrayList<Application>();
	public final List<Feedback> feedbacks = new CopyOnWriteArrayList<Feedback>();

	private SettingsApi() {
		try (Reader in = new InputStreamReader(SettingsApi.class.getResourceAsStream("places.json"), StandardCharsets.UTF_8)) {
			mPlaces = new Gson().fromJson(in, Places.class);
		} catch (Exception e) {
			throw new IllegalStateException("places.json", e);
		}
	}

	static SettingsApi register(final Backend b) {
		final SettingsApi api = new SettingsApi();

		b.route("/user/get_virgin_page", call -> {
			User u = call.user();
			Map<String, Object> data = new LinkedHashMap<String, Object>();
			data.put("paperNo", u.paperNo);
			data.put("uavatar", u.avatar);
			data.put("nickName", u.nickname);
			data.put("signature", u.signature);
			return data;
		});
		b.route("/user/get_my_page", call -> {
			User u = call.user();
			Map<String, Object> data = new LinkedHashMap<String, Object>();
			data.put("uavatar", u.avatar);
			if (u.birthday.length() > 0) {
				data.put("birthday", u.birthday);
			}
			data.put("nickname", u.nickname);
			data.put("signature", u.signature);
			data.put("hometown", u.hometown);
			data.put("hobbies", u.hobbies);
			data.put("activePlace", u.activePlace);
			data.put("descript", u.descript);
			List<Map<String, Object>> colleges = new ArrayList<Map<String, Object>>();
			if (u.college.length() > 0) {
				Map<String, Object> college = new LinkedHashMap<String, Object>();
				college.put("college", u.college);
				college.put("dept", u.faculty);
				college.put("entranceYear", u.edutime);
				colleges.add(college);
			}
			data.put("college", colleges);
			data.put("highSchool", schoolList(u, "high"));
			data.put("techSchool", schoolList(u, "tech"));
			data.put("middleSchool", schoolList(u, "middle"));
			return data;
		});

		// Single-item edits: one field per url, within the length the app's editor allows.
		b.route("/user/set_user_nickname", call -> {
			User u = call.user();
			u.nickname = text(call, "nickname", 2, 16, SET_NICKNAME_FAIL);
			return null;
		});
		b.route("/user/set_user_signature", call -> {
			User u = call.user();
			u.signature = text(call, "signature", 0, 300, SET_SIGNATURE_FAIL);
			return null;
		});
		b.route("/user/set_user_hobbies", call -> {
			User u = call.user();
			u.hobbies = text(call, "hobbies", 0, 300, SET_HOBBIES_FAIL);
			return null;
		});
		b.route("/user/set_user_active_place", call -> {
			User u = call.user();
			u.activePlace = text(call, "activePlace", 0, 150, SET_ACTIVE_PLACE_FAIL);
			return null;
		});
		b.route("/user/set_user_descript", call -> {
			User u = call.user();
			u.descript = text(call, "descript", 0, 300, SET_DESCRIPT_FAIL);
			return null;
		});
		b.route("/user/set_user_birthday", call -> {
			User u = call.user();
			String birthday = call.get("birthday");
			if (!birthday.matches("\\d{4}-\\d{2}-\\d{2}")) {
				throw new Backend.Failure(SET_BIRTHDAY_FAIL);
			}
			u.birthday = birthday;
			return null;
		});
		// "province" or "province-city", both from the hometown list
		b.route("/user/set_user_hometown", call -> {
			User u = call.user();
			String hometown = call.get("hometown");
			int dash = hometown.indexOf('-');
			Province p = api.province(dash < 0 ? hometown : hometown.substring(0, dash));
			if (p == null || (dash >= 0 && api.city(p, hometown.substring(dash + 1)) == null)) {
				throw new Backend.Failure(SET_HOMETOWN_FAIL);
			}
			u.hometown = hometown;
			return null;
		});
		// The new avatar also goes on the user's timeline (action 10), as ProfileApi keeps it.
		b.route("/user/set_user_avatar", call -> {
			User u = call.user();
			byte[] avatar = call.files.get("uavatar");
			if (avatar == null || avatar.length == 0) {
				throw new Backend.Failure(SET_AVATAR_FAIL);
			}
			u.avatar = call.putMedia(avatar, "jpg");
			if (b.profile != null) {
				b.profile.act(u, 10, 0, "", u.avatar);
			}
			Map<String, Object> data = new LinkedHashMap<String, Object>();
			data.put("head", u.avatar);
			return data;
		});
		b.route("/user/get_hometown_json", call -> {
			call.user();
			List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
			for (Province p : api.mPlaces.provinces) {
				Map<String, Object> item = new LinkedHashMap<String, Object>();
				item.put("name", p.name);
				if (p.cities != null) {
					List<String> cities = new ArrayList<String>();
					for (City c : p.cities) {
						cities.add(c.name);
					}
					item.put("cities", cities);
				}
				list.add(item);
			}
			return list;
		});

		// Colleges: provinces that have one, the colleges of a province, the departments of one.
		b.route("/user/get_province_for_college", call -> {
			call.user();
			List<String> names = new ArrayList<String>();
			for (College c : api.mPlaces.colleges) {
				if (!names.contains(c.province)) {
					names.add(c.province);
				}
			}
			return items("province", names);
		});
		b.route("/user/get_colleges_by_province", call -> {
			call.user();
			List<String> names = new ArrayList<String>();
			for (College c : api.mPlaces.colleges) {
				if (c.province.equals(call.get("province"))) {
					names.add(c.name);
				}
			}
			return items("college", names);
		});
		b.route("/user/get_dept_by_college", call -> {
			call.user();
			College c = api.college(call.get("college"));
			return items("department", c == null ? Collections.<String> emptyList() : c.departments);
		});
		b.route("/user/edit_user_college", call -> {
			User u = call.user();
			College c = api.college(call.get("college"));
			if (c == null || !c.departments.contains(call.get("dept")) || !call.get("entranceYear").matches("\\d{4}")) {
				throw new Backend.Failure(EDIT_COLLEGE_FAIL);
			}
			u.college = c.name;
			u.faculty = call.get("dept");
			u.edutime = call.get("entranceYear");
			return null;
		});
		b.route("/user/remove_user_college", call -> {
			User u = call.user();
			if (u.college.length() == 0 || !u.college.equals(call.get("college"))) {
				throw new Backend.Failure(REMOVE_COLLEGE_FAIL);
			}
			u.college = "";
			u.faculty = "";
			u.edutime = "";
			return null;
		});

		// High, middle and technical schools: by province, city (none for the direct cities) and
		// district, each kind its own urls.
		for (int i = 0; i < KINDS.length; i++) {
			final String kind = KINDS[i];
			final int editFail = EDIT_FAIL[i], removeFail = REMOVE_FAIL[i];
			b.route("/user/get_province_for_" + kind + "_school", call -> {
				call.user();
				List<String> names = new ArrayList<String>();
				for (Province p : api.mPlaces.provinces) {
					if (!api.districts(p, null, kind).isEmpty()) {
						names.add(p.name);
					}
				}
				return items("province", names);
			});
			b.route("/user/get_city_for_" + kind + "_school", call -> {
				call.user();
				List<String> names = new ArrayList<String>();
				Province p = api.province(call.get("province"));
				if (p != null && p.cities != null) {
					for (City c : p.cities) {
						if (!api.districts(p, c.name, kind).isEmpty()) {
							names.add(c.name);
						}
					}
				}
				return items("city", names);
			});
			b.route("/user/get_area_for_" + kind + "_school", call -> {
				call.user();
				List<String> names = new ArrayList<String>();
				Province p = api.province(call.get("province"));
				if (p != null) {
					for (District d : api.districts(p, call.get("city"), kind)) {
						names.add(d.name);
					}
				}
				return items("district", names);
			});
			b.route("/user/get_" + kind + "_school", call -> {
				call.user();
				List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
				Province p = api.province(call.get("province"));
				if (p != null) {
					for (District d : api.districts(p, call.get("city"), kind)) {
						if (d.name.equals(call.get("area"))) {
							for (Place s : d.schools(kind)) {
								Map<String, Object> item = new LinkedHashMap<String, Object>();
								item.put("id", s.id);
								item.put("school", s.name);
								list.add(item);
							}
						}
					}
				}
				return list;
			});
			// One school of each kind: saving replaces it (or changes its year).
			b.route("/user/edit_user_" + kind + "_school", call -> {
				User u = call.user();
				Place s = api.school(kind, call.get("schoolId"));
				if (s == null || !call.get("entranceYear").matches("\\d{4}")) {
					throw new Backend.Failure(editFail);
				}
				User.School school = new User.School();
				school.schoolId = s.id;
				school.school = s.name;
				school.entranceYear = call.get("entranceYear");
				u.schools.put(kind, school);
				return null;
			});
			b.route("/user/remove_user_" + kind + "_school", call -> {
				User u = call.user();
				User.School school = u.schools.get(kind);
				if (school == null || !school.schoolId.equals(call.get("schoolId"))) {
					throw new Backend.Failure(removeFail);
				}
				u.schools.remove(kind);
				return null;
			});
		}

		// The login account
		b.route("/login/get_login_local_account_by_uid", call -> {
			User u = call.user();
			Map<String, Object> data = new LinkedHashMap<String, Object>();
			data.put("mobile", u.mobile);
			data.put("paper_no", u.paperNo);
			data.put("email", "");
			return data;
		});
		b.route("/login/validate_password", call -> {
			User u = call.user();
			if (!u.checkPassword(call.get("password"))) {
				throw new Backend.Failure(PASSWORD_MISMATCH);
			}
			return null;
		});
		// The new phone must have passed validate_captcha with a new-phone code just before, or have
		// been sent one at this user's asking (the app takes a code that its SMS filled in as proven).
		b.route("/login/change_mobile", call -> {
			User u = call.user();
			String mobile = call.need("mobile");
			if (b.findByMobile(mobile) != null) {
				throw new Backend.Failure(MOBILE_EXISTS);
			}
			if (b.registration == null || !b.registration.useValidated(mobile, RegisterApi.NEW_PHONE, u.uid)) {
				throw new Backend.Failure(LOGIN_BAD_PARAMETER);
			}
			u.mobile = mobile;
			return null;
		});

		// Switches: "1" on, "0" off; only the ones sent change.
		b.route("/user/get_privacy", call -> switches(call.user().privacy, "mobileSearchable", "idSearchable",
				"rejectPaper", "recommendFriends", "checkMeAll"));
		b.route("/user/set_privacy", call -> {
			store(call, call.user().privacy, "mobileSearchable", "idSearchable", "rejectPaper", "recommendFriends",
					"checkMeAll");
			return null;
		});
		b.route("/user/get_msg_notice", call -> switches(call.user().notice, "voiceOpen", "tempMsgOpen", "shakeOpen"));
		b.route("/user/set_msg_notice", call -> {
			store(call, call.user().notice, "voiceOpen", "tempMsgOpen", "shakeOpen");
			return null;
		});

		b.route("/user/apply_certification", call -> {
			User u = call.user();
			String college = call.get("college").trim();
			if (college.length() == 0) {
				throw new Backend.Failure(Backend.BAD_PARAMETER);
			}
			api.applications.add(new Application(u.uid, college, b.now()));
			return null;
		});
		b.route("/user/submit_feedback", call -> {
			User u = call.user();
			String content = call.get("content").trim();
			if (content.length() == 0) {
				throw new Backend.Failure(FEEDBACK_SUBMIT_FAIL);
			}
			api.feedbacks.add(new Feedback(u.uid, content));
			return null;
		});
		return api;
	}

	/** The field, refused with failure when its length is outside [min, max]. */
	private static String text(Backend.Call call, String name, int min, int max, int failure) throws Backend.Failure {
		String value = call.get(name);
		int length = value.codePointCount(0, value.length());
		if (length < min || length > max) {
			throw new Backend.Failure(failure);
		}
		return value;
	}

	private static List<Map<String, Object>> items(String key, List<String> values) {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (String v : values) {
			Map<String, Object> item = new LinkedHashMap<String, Object>();
			item.put(key, v);
			list.add(item);
		}
		return list;
	}

	private static List<User.School> schoolList(User u, String kind) {
		User.School s = u.schools.get(kind);
		return s == null ? Collections.<User.School> emptyList() : Collections.singletonList(s);
	}

	private static Map<String, Object> switches(Map<String, String> stored, String... names) {
		Map<String, Object> data = new LinkedHashMap<String, Object>();
		for (String name : names) {
			data.put(name, stored.containsKey(name) ? stored.get(name) : "");
		}
		return data;
	}

	private static void store(Backend.Call call, Map<String, String> stored, String... names) throws Backend.Failure {
		for (String name : names) {
			if (call.params.containsKey(name)) {
				String value = call.get(name);
				if (!value.equals("1") && !value.equals("0")) {
					throw new Backend.Failure(Backend.BAD_PARAMETER);
				}
				stored.put(name, value);
			}
		}
	}

	private Province province(String name) {
		for (Province p : mPlaces.provinces) {
			if (p.name.equals(name)) {
				return p;
			}
		}
		return null;
	}

	private City city(Province p, String name) {
		if (p.cities != null) {
			for (City c : p.cities) {
				if (c.name.equals(name)) {
					return c;
				}
			}
		}
		return null;
	}

	private College college(String name) {
		for (College c : mPlaces.colleges) {
			if (c.name.equals(name)) {
				return c;
			}
		}
		return null;
	}

	/**
	 * The districts with schools of this kind: of the named city, of every city when city is null,
	 * or the province's own when it has no cities (and no city is named).
	 */
	private List<District> districts(Province p, String city, String kind) {
		List<District> all = new ArrayList<District>();
		if (p.cities == null) {
			if (city == null || city.length() == 0) {
				all.addAll(p.districts);
			}
		} else {
			for (City c : p.cities) {
				if (city == null || c.name.equals(city)) {
					all.addAll(c.districts);
				}
			}
		}
		List<District> found = new ArrayList<District>();
		for (District d : all) {
			if (!d.schools(kind).isEmpty()) {
				found.add(d);
			}
		}
		return found;
	}

	private Place school(String kind, String id) {
		for (Province p : mPlaces.provinces) {
			for (District d : districts(p, null, kind)) {
				for (Place s : d.schools(kind)) {
					if (s.id.equals(id)) {
						return s;
					}
				}
			}
		}
		return null;
	}
}
