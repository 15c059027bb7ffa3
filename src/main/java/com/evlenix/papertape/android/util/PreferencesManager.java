/*
 * Keeps the app's settings and per-account state in one private SharedPreferences file, reached
 * through a single lazily created instance. Most values come in getter and setter pairs: each
 * setter opens its own Editor and calls commit(), and each getter supplies a fixed default when
 * the key is absent. Several keys get a "_" plus the current ServiceClient.getUserId() appended,
 * so the value read or written depends on the user id at call time. The stored password goes
 * through EncryptUtils, and location doubles are stored as raw long bits. The post bar methods
 * record the day and hour of a visit, then compare a later server time against that record to
 * decide whether the visit starts a new period.
 */
package com.evlenix.papertape.android.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.evlenix.papertape.android.BaseApplication;
import com.evlenix.papertape.android.R;
import com.evlenix.papertape.android.service.ServiceClient;

import java.util.Date;
import java.util.UUID;

public class PreferencesManager {
	/**
	 * Name of the backing preferences file, opened in MODE_PRIVATE; it is public, so other code
	 * can open the same file directly by this name.
	 */
	public static final String SHARED_PREFERENCES_NAME = "PAPER_TAPE_PREFERENCES";
	/**
	 * Created on the first getInstance() call and reused for the life of the process.
	 */
	private static PreferencesManager preferencesManager = null;
	
	/**
	 * The string value, not the constant's name, is the key on disk. For example,
	 * SHARED_PREFERENCES_VOICE_SPEAKER writes under "SHARED_PREFERENCES_USE_SPEAKER". Editing a
	 * string leaves values saved under the old key unreadable.
	 */
	private static final String SHARED_PREFERENCES_CLIENT_ID = "SHARED_PREFERENCES_CLIENT_ID";
	private static final String SHARED_PREFERENCES_PHONE_NO = "SHARED_PREFERENCES_PHONE_NO";
	private static final String SHARED_PREFERENCES_PASSWORD = "SHARED_PREFERENCES_PASSWORD";
	private static final String SHARED_PREFERENCES_SESSION_ID = "SHARED_PREFERENCES_SESSION_ID";
	private static final String SHARED_PREFERENCES_NEARBY_TIME_RANGE = "SHARED_PREFERENCES_NEARBY_TIME_RANGE";
	private static final String SHARED_PREFERENCES_NEARBY_SCHOOL= "SHARED_PREFERENCES_NEARBY_SCHOOL";
	private static final String SHARED_PREFERENCES_NEARBY_GENDER= "SHARED_PREFERENCES_NEARBY_GENDER";
	private static final String SHARED_PREFERENCES_NEARBY_DISTANCE = "SHARED_PREFERENCES_NEARBY_DISTANCE";
	private static final String SHARED_PREFERENCES_LONGTITUDE= "SHARED_PREFERENCES_LONGTITUDE";
	private static final String SHARED_PREFERENCES_LATITUDE= "SHARED_PREFERENCES_LATITUDE";
	private static final String SHARED_PREFERENCES_VERSION_ENABLED = "SHARED_PREFERENCES_VERSION_ENABLED";
	private static final String SHARED_PREFERENCES_NICKNAME = "SHARED_PREFERENCES_NICKNAME";
	private static final String SHARED_PREFERENCES_SIGNATURE = "SHARED_PREFERENCES_SIGNATURE";
	private static final String SHARED_PREFERENCES_USERID = "SHARED_PREFERENCES_USERID";
	private static final String SHARED_PREFERENCES_GENDER = "SHARED_PREFERENCES_GENDER";
	private static final String SHARED_PREFERENCES_FIRST_TIME = "SHARED_PREFERENCES_FIRST_TIME";
	private static final String SHARED_PREFERENCES_SERVICESTARTED = "SHARED_PREFERENCES_SERVICESTARTED";
	private static final String SHARED_PREFERENCES_AVATAR = "SHARED_PREFERENCES_AVATAR";
	private static final String SHARED_PREFERENCES_NOTIFICATION_VOICE = "SHARED_PREFERENCES_NOTIFICATION_VOICE";
	private static final String SHARED_PREFERENCES_NOTIFICATION_SHAKE = "SHARED_PREFERENCES_NOTIFICATION_SHAKE";
	private static final String SHARED_PREFERENCES_NOTIFICATION_QUICKCHAT = "SHARED_PREFERENCES_NOTIFICATION_QUICKCHAT";
	private static final String SHARED_PREFERENCES_VOICE_SPEAKER = "SHARED_PREFERENCES_USE_SPEAKER";
	private static final String SHARED_PREFERENCES_FRESHMAN_LOGIN = "SHARED_PREFERENCES_FRESHMAN_LOGIN";
	private static final String SHARED_PREFERENCES_FRESHMAN_MOBILE = "SHARED_PREFERENCES_FRESHMAN_MOBILE";
	private static final String SHARED_PREFERENCES_PRIVACY_STANGER_OPEN = "SHARED_PREFERENCES_PRIVACY_STANGER_OPEN";
	private static final String SHARED_PREFERENCES_PRIVACY_NO_PAPERTAPE = "SHARED_PREFERENCES_PRIVACY_NO_PAPERTAPE";
	private static final String SHARED_PREFERENCES_PRIVACY_RECOMMEND_CONTACT = "SHARED_PREFERENCES_PRIVACY_RECOMMEND_CONTACT";
	private static final String SHARED_PREFERENCES_PRIVACY_SEARCH_BY_NUMBER = "SHARED_PREFERENCES_PRIVACY_SEARCH_BY_NUMBER";
	private static final String SHARED_PREFERENCES_PRIVACY_SEARCH_BY_PHONE = "SHARED_PREFERENCES_PRIVACY_SEARCH_BY_PHONE";
	private static final String SHARED_PREFERENCES_LAST_LOGIN_VERSIONCODE = "SHARED_PREFERENCES_LAST_LOGIN_VERSIONCODE";
	private static final String SHARED_PREFERENCES_HUANXIN_PWD = "SHARED_PREFERENCES_HUANXIN_PWD";
	private static final String SHARED_PREFERENCES_QUICK_CHANNELID = "SHARED_PREFERENCES_QUICK_CHANNELID";
	private static final String SHARED_PREFERENCES_QUICK_EXPIRED = "SHARED_PREFERENCES_QUICK_EXPIRED";
	private static final String SHARED_PREFERENCES_NEARBY_CHANNELID = "SHARED_PREFERENCES_NEARBY_CHANNELID";
	private static final String SHARED_PREFERENCES_QUICK_RANDOMID = "SHARED_PREFERENCES_QUICK_RANDOMID";
	private static final String SHARED_PREFERENCES_QUICK_NAME = "SHARED_PREFERENCES_QUICK_NAME";
	private static final String SHARED_PREFERENCES_QUICK_ANONYMITY = "SHARED_PREFERENCES_QUICK_ANONYMITY";
	/**
	 * These two day and night constants hold key strings spelled with FIRSTTIME, so the stored
	 * data sits under those spellings.
	 */
	private static final String SHARED_PREFERENCES_POSTBAR_LASTTIME_DAY = "SHARED_PREFERENCES_POSTBAR_FIRSTTIME_DAY";
	private static final String SHARED_PREFERENCES_POSTBAR_LASTTIME_NIGHT = "SHARED_PREFERENCES_POSTBAR_FIRSTTIME_NIGHT";
	private static final String SHARED_PREFERENCES_POSTBAR_LASTTIME_NIGHT_HOUR = "SHARED_PREFERENCES_POSTBAR_LASTTIME_NIGHT_HOUR";
	private static final String SHARED_PREFERENCES_POSTBAR_AVATARID = "SHARED_PREFERENCES_POSTBAR_AVATARID";
	private static final String SHARED_PREFERENCES_POSTBAR_AVATAR = "SHARED_PREFERENCES_POSTBAR_AVATAR";
	private static final String SHARED_PREFERENCES_POSTBAR_NICKNAME_NIGHT = "SHARED_PREFERENCES_POSTBAR_NICKNAME_NIGHT";
	private static final String SHARED_PREFERENCES_POSTBAR_BARFLAG = "SHARED_PREFERENCES_POSTBAR_BARFLAG";
	private static final String SHARED_PREFERENCES_DOUBAN_ACCOUNT = "SHARED_PREFERENCES_DOUBAN_ACCOUNT";
	private static final String SHARED_PREFERENCES_MESSENGER = "SHARED_PREFERENCES_MESSENGER";
	private static final String SHARED_PREFERENCES_FIRSTTIME_BUBBLING = "SHARED_PREFERENCES_FIRSTTIME_BUBBLING";
	
	/**
	 * The single handle that every getter and setter below reads from and writes to.
	 */
	private SharedPreferences sharedPreferences;
	
	/**
	 * Builds the instance from the BaseApplication context on the first call, so the application
	 * object must already exist by then.
	 */
	public static PreferencesManager getInstance() {
		if (preferencesManager == null) {
			preferencesManager = new PreferencesManager(BaseApplication.getInstance());
		}
		return preferencesManager;
	}
	
	/**
	 * Private so that instances come only through getInstance().
	 */
	private PreferencesManager(Context context) {
		sharedPreferences = context.getSharedPreferences(PreferencesManager.SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE);
	}
	
	/**
	 * Returns a per-install identifier. On the first call no value is stored, so a random UUID is
	 * generated and committed before it is returned. Later calls read that same string back, until
	 * the app's data is cleared.
	 */
	public String getClientID() {
		String clientID = sharedPreferences.getString(SHARED_PREFERENCES_CLIENT_ID, null);
		if (clientID == null) {
			clientID = UUID.randomUUID().toString();
			Editor editor  = sharedPreferences.edit();
			editor.putString(SHARED_PREFERENCES_CLIENT_ID, clientID);
			editor.commit();
		}
		return clientID;
	}
	
	/**
	 * Writes phone number, processed password and session id through one Editor and one commit(),
	 * so all three are saved together. The password goes through EncryptUtils.encrypt with the
	 * phone number as the second argument, the same call setPassword makes.
	 */
	public void setUserInfo(String phoneNo, String password, String sessionID) {
		Editor editor  = sharedPreferences.edit();
		editor.putString(SHARED_PREFERENCES_PHONE_NO, phoneNo);
		editor.putString(SHARED_PREFERENCES_PASSWORD, EncryptUtils.encrypt(password, phoneNo));
		editor.putString(SHARED_PREFERENCES_SESSION_ID, sessionID);
		editor.commit();
	}
	
	/**
	 * Defaults to true, so a fresh install reports first time until setFirstTime(false) is
	 * committed.
	 */
	public boolean isFirstTime() {
		return sharedPreferences.getBoolean(SHARED_PREFERENCES_FIRST_TIME, true);
	}
	
	public void setFirstTime(boolean firstTime) {
		Editor editor = sharedPreferences.edit(); 
		editor.putBoolean(SHARED_PREFERENCES_FIRST_TIME, firstTime);
		editor.commit();
	}
	
	public void setVersionEnabled(boolean enabled) {
		Editor editor = sharedPreferences.edit(); 
		editor.putBoolean(SHARED_PREFERENCES_VERSION_ENABLED, enabled);
		editor.commit();
	}
	
	/**
	 * Reports true until something stores false.
	 */
	public boolean getVersionEnabled() {
		return sharedPreferences.getBoolean(SHARED_PREFERENCES_VERSION_ENABLED, true);
	}
	
	public void setNickname(String nickname) {
		Editor editor = sharedPreferences.edit();
		editor.putString(SHARED_PREFERENCES_NICKNAME, nickname);
		editor.commit();
	}
	
	public String getNickname() {
		return sharedPreferences.getString(SHARED_PREFERENCES_NICKNAME, "");
	}
	
	public void setSignature(String signature) {
		Editor editor = sharedPreferences.edit();
		editor.putString(SHARED_PREFERENCES_SIGNATURE, signature);
		editor.commit();
	}
	
	public String getSignature() {
		return sharedPreferences.getString(SHARED_PREFERENCES_SIGNATURE, "");
	}
	/**
	 * Returns 0 when no user id has been saved.
	 */
	public long getUserId() {
		return sharedPreferences.getLong(SHARED_PREFERENCES_USERID, 0);
	}
	
	public void setUserId(long userId) {
		Editor editor = sharedPreferences.edit();
		editor.putLong(SHARED_PREFERENCES_USERID, userId);
		editor.commit();
		
	}
	public String getUserAvatar() {
		return sharedPreferences.getString(SHARED_PREFERENCES_AVATAR, "");
	}
	
	public void setUserAvatar(String avatar) {
		Editor editor = sharedPreferences.edit();
		editor.putString(SHARED_PREFERENCES_AVATAR, avatar);
		editor.commit();
	}
	
	/**
	 * Gender is stored as a bare int, and getUserGender returns 0 when none is saved.
	 */
	public void setUserGender(int gender) {
		Editor editor = sharedPreferences.edit();
		editor.putInt(SHARED_PREFERENCES_GENDER, gender);
		editor.commit();
	}
	
	public int getUserGender() {
		return sharedPreferences.getInt(SHARED_PREFERENCES_GENDER, 0);
	}
	
	public void setLastLoginVersionCode(int versionCode) {
		Editor editor = sharedPreferences.edit();
		editor.putInt(SHARED_PREFERENCES_LAST_LOGIN_VERSIONCODE, versionCode);
		editor.commit();
	}
	
	/**
	 * Returns -1 when no login version has been recorded, which tells "never saved" apart from any
	 * stored code.
	 */
	public int getLastLoginVersionCode() {
		return sharedPreferences.getInt(SHARED_PREFERENCES_LAST_LOGIN_VERSIONCODE,-1);
	}
	
	/**
	 * Defaults to false until setPushServiceStarted stores otherwise.
	 */
	public boolean getPushServiceStarted() {
		return sharedPreferences.getBoolean(SHARED_PREFERENCES_SERVICESTARTED, false);
	}
	
	public String getHuanxinPwd() {
		return sharedPreferences.getString(SHARED_PREFERENCES_HUANXIN_PWD, "");
	}
	
	public void setHuanxinPwd(String huanxinPwd) {
		Editor editor = sharedPreferences.edit();
		editor.putString(SHARED_PREFERENCES_HUANXIN_PWD, huanxinPwd);
		editor.commit();
		
	}
	public String getMessenger() {
		return sharedPreferences.getString(SHARED_PREFERENCES_MESSENGER, "");
	}
	
	public void setMessenger(String messenger) {
		Editor editor = sharedPreferences.edit();
		editor.putString(SHARED_PREFERENCES_MESSENGER, messenger);
		editor.commit();
		
	}
	
	public void setPushServiceStarted(boolean pushServiceStarted) {
		Editor editor = sharedPreferences.edit();
		editor.putBoolean(SHARED_PREFERENCES_SERVICESTARTED, pushServiceStarted);
		editor.commit();
	}
	
	/**
	 * Writes only the phone number; a password saved earlier was processed with the previous
	 * number.
	 */
	public void setPhoneNo(String phoneNo) {
		Editor editor = sharedPreferences.edit();
		editor.putString(SHARED_PREFERENCES_PHONE_NO, phoneNo);
		editor.commit();
	}
	
	public String getPhoneNo() {
		return sharedPreferences.getString(SHARED_PREFERENCES_PHONE_NO, "");
	}
	
	/**
	 * Passes the plain password and phone number to EncryptUtils.encrypt and stores only its
	 * result, under the same key that setUserInfo writes.
	 */
	public void setPassword(String phoneNo, String password) {
		String encrypted = EncryptUtils.encrypt(password, phoneNo);
		Editor editor = sharedPreferences.edit();
		editor.putString(SHARED_PREFERENCES_PASSWORD, encrypted);
		editor.commit();
	}
	
	/**
	 * Reads the stored string, or "" when none is saved, and returns what EncryptUtils.decrypt
	 * gives for it with the supplied phone number.
	 */
	public String getPassword(String phoneNo) {
		String encrypted = sharedPreferences.getString(SHARED_PREFERENCES_PASSWORD, "");
		return EncryptUtils.decrypt(encrypted, phoneNo);
	}
	
	public void setSessionID(String sessionID) {
		Editor editor = sharedPreferences.edit();
		editor.putString(SHARED_PREFERENCES_SESSION_ID, sessionID);
		editor.commit();
	}
	
	/**
	 * Unlike most string getters here, returns null rather than "" when no session is stored.
	 */
	public String getSessionID() {
		return sharedPreferences.getString(SHARED_PREFERENCES_SESSION_ID, null);
	}
	
	public void setNearByTimeRange(String timeRange) {
		Editor editor = sharedPreferences.edit();
		editor.putString(SHARED_PREFERENCES_NEARBY_TIME_RANGE, timeRange);
		editor.commit();
	}
	
	/**
	 * Falls back to "3d" when no nearby time range has been chosen.
	 */
	public String getNearByTimeRange() {
		return sharedPreferences.getString(SHARED_PREFERENCES_NEARBY_TIME_RANGE, "3d");		
	}
	
	public void setNearByGender(int gender) {
		Editor editor = sharedPreferences.edit();
		editor.putInt(SHARED_PREFERENCES_NEARBY_GENDER, gender);
		editor.commit();
	}
	
	/**
	 * Returns -1 when no nearby gender filter is saved, which differs from the 0 default of
	 * getUserGender.
	 */
	public int getNearByGender() {
		return sharedPreferences.getInt(SHARED_PREFERENCES_NEARBY_GENDER, -1);
	}
	
	public void setNearByDistance(int distance) {
		Editor editor = sharedPreferences.edit();
		editor.putInt(SHARED_PREFERENCES_NEARBY_DISTANCE, distance);
		editor.commit();		
	}
	
	public int getNearByDistance() {
		// Returns 0 when no distance is saved.
		return sharedPreferences.getInt(SHARED_PREFERENCES_NEARBY_DISTANCE, 0);		
	}
	
	public void setNearBySchool(String school) {
		Editor editor = sharedPreferences.edit();
		editor.putString(SHARED_PREFERENCES_NEARBY_SCHOOL, school);
		editor.commit();		
	}
	
	public String getNearBySchool() {
		// Falls back to "ALL" when no school filter is saved.
		return sharedPreferences.getString(SHARED_PREFERENCES_NEARBY_SCHOOL, "ALL");		
	}
	
	/**
	 * Both filter values go out in one commit(), so they cannot be saved apart.
	 */
	public void setNearByTimeRangeAndGender(String timeRange, int gender) {
		Editor editor = sharedPreferences.edit();
		editor.putString(SHARED_PREFERENCES_NEARBY_TIME_RANGE, timeRange);
		editor.putInt(SHARED_PREFERENCES_NEARBY_GENDER, gender);
		editor.commit();
	}
	
	/**
	 * SharedPreferences has no double type, so each coordinate is stored as its raw 64-bit pattern
	 * in a long. This round-trips the exact value.
	 */
	public void setLocation(double longtitude, double latitude){
		Editor editor = sharedPreferences.edit();
		editor.putLong(SHARED_PREFERENCES_LONGTITUDE, Double.doubleToRawLongBits(longtitude));
		editor.putLong(SHARED_PREFERENCES_LATITUDE, Double.doubleToRawLongBits(latitude));
		editor.commit();
	}
	/**
	 * An absent key yields bit pattern 0, which Double.longBitsToDouble turns into 0.0, so "no
	 * location" and a stored 0.0 look the same.
	 */
	public double getLongtitude() {
		long longtitude = sharedPreferences.getLong(SHARED_PREFERENCES_LONGTITUDE, 0);
		return Double.longBitsToDouble(longtitude);
	}
	
	/**
	 * Same bit-pattern decoding as getLongtitude; returns 0.0 when nothing is stored.
	 */
	public double getLatitude() {
		long latitude = sharedPreferences.getLong(SHARED_PREFERENCES_LATITUDE, 0);
		return Double.longBitsToDouble(latitude);
	}
	
	public void setVoiceNotification(boolean enabled) {
		Editor editor = sharedPreferences.edit();
		editor.putBoolean(SHARED_PREFERENCES_NOTIFICATION_VOICE, enabled);
		editor.commit();
	}
	
	/**
	 * Each notification toggle defaults to true when never set.
	 */
	public boolean getVoiceNotification() {
		return sharedPreferences.getBoolean(SHARED_PREFERENCES_NOTIFICATION_VOICE, true);
	}
	
	public void setShakeNotification(boolean enabled) {
		Editor editor = sharedPreferences.edit();
		editor.putBoolean(SHARED_PREFERENCES_NOTIFICATION_SHAKE, enabled);
		editor.commit();
		
	}
	
	public boolean getShakeNotification() {
		return sharedPreferences.getBoolean(SHARED_PREFERENCES_NOTIFICATION_SHAKE, true);
	}
	
	public void setQuickChatNotification(boolean enabled) {
		Editor editor = sharedPreferences.edit();
		editor.putBoolean(SHARED_PREFERENCES_NOTIFICATION_QUICKCHAT, enabled);
		editor.commit();
		
	}
	
	public boolean getQuickChatNotification() {
		return sharedPreferences.getBoolean(SHARED_PREFERENCES_NOTIFICATION_QUICKCHAT, true);
	}
	
	
	public void setVoiceSpeaker(boolean enabled) {
		Editor editor = sharedPreferences.edit();
		editor.putBoolean(SHARED_PREFERENCES_VOICE_SPEAKER, enabled);
		editor.commit();
	}
	
	public boolean getVoiceSpeaker() {
		return sharedPreferences.getBoolean(SHARED_PREFERENCES_VOICE_SPEAKER, true);
	}
	
	public void setPrivacySearchByPhone(boolean enabled) {
		Editor editor = sharedPreferences.edit();
		editor.putBoolean(SHARED_PREFERENCES_PRIVACY_SEARCH_BY_PHONE, enabled);
		editor.commit();		
	}
	
	/**
	 * Every privacy toggle below also defaults to true when never set.
	 */
	public boolean getPrivacySearchByPhone() {
		return sharedPreferences.getBoolean(SHARED_PREFERENCES_PRIVACY_SEARCH_BY_PHONE, true);
	}
	
	public void setPrivacySearchByNumber(boolean enabled) {
		Editor editor = sharedPreferences.edit();
		editor.putBoolean(SHARED_PREFERENCES_PRIVACY_SEARCH_BY_NUMBER, enabled);
		editor.commit();		
	}
	
	public boolean getPrivacySearchByNumber() {
		return sharedPreferences.getBoolean(SHARED_PREFERENCES_PRIVACY_SEARCH_BY_NUMBER, true);
	}
	public void setPrivacyNoPapertape(boolean enabled) {
		Editor editor = sharedPreferences.edit();
		editor.putBoolean(SHARED_PREFERENCES_PRIVACY_NO_PAPERTAPE, enabled);
		editor.commit();		
	}
	
	public boolean getPrivacyNoPapertape() {
		return sharedPreferences.getBoolean(SHARED_PREFERENCES_PRIVACY_NO_PAPERTAPE, true);
	}
	
	public void setPrivacyRecommendContact(boolean enabled) {
		Editor editor = sharedPreferences.edit();
		editor.putBoolean(SHARED_PREFERENCES_PRIVACY_RECOMMEND_CONTACT, enabled);
		editor.commit();		
	}
	
	public boolean getPrivacyRecommendContact() {
		return sharedPreferences.getBoolean(SHARED_PREFERENCES_PRIVACY_RECOMMEND_CONTACT, true);
	}
	
	public void setPrivacyStrangerOpen(boolean enabled) {
		Editor editor = sharedPreferences.edit();
		editor.putBoolean(SHARED_PREFERENCES_PRIVACY_STANGER_OPEN, enabled);
		editor.commit();		
	}
	
	public boolean getPrivacyStrangerOpen() {
		return sharedPreferences.getBoolean(SHARED_PREFERENCES_PRIVACY_STANGER_OPEN, true);
	}
	/**
	 * Stores the given flag under the freshman-login key; getFreshmanLogin returns true until
	 * false is stored.
	 */
	public void setFreshmanLogin(boolean isFirstTime){
		Editor editor =sharedPreferences.edit();
		editor.putBoolean(SHARED_PREFERENCES_FRESHMAN_LOGIN, isFirstTime);	
		editor.commit();
	}
	public boolean getFreshmanLogin(){
		return sharedPreferences.getBoolean(SHARED_PREFERENCES_FRESHMAN_LOGIN, true);
	}
	public void setFreshmanMobile(String mobile){
		Editor editor = sharedPreferences.edit();
		editor.putString(SHARED_PREFERENCES_FRESHMAN_MOBILE, mobile);
		editor.commit();
	}
	public String getFreshmanMobile(){
		return sharedPreferences.getString( SHARED_PREFERENCES_FRESHMAN_MOBILE, "");
		
	}
	
	/**
	 * The key is suffixed with the current user id. For user 42 it becomes
	 * "SHARED_PREFERENCES_NEARBY_CHANNELID_42", so each account keeps its own channel. Returns
	 * null if that account has none.
	 */
	public String getNearbyChannelId() {
		return sharedPreferences.getString(SHARED_PREFERENCES_NEARBY_CHANNELID + "_" + ServiceClient.getUserId(), null);
	}
	
	public void setNearbyChannelId(String channelId) {
		Editor editor = sharedPreferences.edit();
		editor.putString(SHARED_PREFERENCES_NEARBY_CHANNELID + "_" + ServiceClient.getUserId(), channelId);
		editor.commit();
	}
	
	/**
	 * Per-user like the nearby channel. A setter called under one user id writes a value that a
	 * getter under another id will not see.
	 */
	public String getQuickChatChannelId() {
		return sharedPreferences.getString(SHARED_PREFERENCES_QUICK_CHANNELID + "_" + ServiceClient.getUserId(), null);
	}
	
	public void setQuickChatChannelId(String channelId) {
		Editor editor = sharedPreferences.edit();
		editor.putString(SHARED_PREFERENCES_QUICK_CHANNELID + "_" + ServiceClient.getUserId(), channelId);
		editor.commit();
	}
	/**
	 * Returns 0 when no expiry has been saved for the current user id.
	 */
	public long getQuickChatExpiredTime() {
		return sharedPreferences.getLong(SHARED_PREFERENCES_QUICK_EXPIRED + "_" + ServiceClient.getUserId(), 0);
	}
	
	public void setQuickChatExpiredTime(long expiredTime) {
		Editor editor = sharedPreferences.edit();
		editor.putLong(SHARED_PREFERENCES_QUICK_EXPIRED + "_" + ServiceClient.getUserId(), expiredTime);
		editor.commit();
	}
	public void setQuickChatRandomId(int randomId) {
		Editor editor = sharedPreferences.edit();
		editor.putInt(SHARED_PREFERENCES_QUICK_RANDOMID + "_" + ServiceClient.getUserId(), randomId);
		editor.commit();
	}
	
	public String getQuickChatName() {
		return sharedPreferences.getString(SHARED_PREFERENCES_QUICK_NAME + "_" + ServiceClient.getUserId(), "");
	}
	
	public void setQuickChatName(String roomName) {
		Editor editor = sharedPreferences.edit();
		editor.putString(SHARED_PREFERENCES_QUICK_NAME + "_" + ServiceClient.getUserId(), roomName);
		editor.commit();
	}
	
	/**
	 * Defaults to false, unlike the global toggles above.
	 */
	public boolean getQuickChatAnonymity() {
		return sharedPreferences.getBoolean(SHARED_PREFERENCES_QUICK_ANONYMITY + "_" + ServiceClient.getUserId(), false);
	}
	
	public void setQuickChatAnonymity(boolean isAnonymouse) {
		Editor editor = sharedPreferences.edit();
		editor.putBoolean(SHARED_PREFERENCES_QUICK_ANONYMITY + "_" + ServiceClient.getUserId(), isAnonymouse);
		editor.commit();
	}
	
	/**
	 * Takes day-of-month and hour from serverTime using the deprecated Date getters, which work in
	 * the device's default time zone. A barFlag of 1 stores only the day. Any other flag stores
	 * day and hour under the night keys, which isFirstTimeInPostBar then reads.
	 */
	public void setPostBarLastTime(int barFlag, long serverTime) {
		Editor editor = sharedPreferences.edit();
		Date date = new Date(serverTime);
		int day = date.getDate();
		int hour = date.getHours();
		
		if (barFlag == 1) {
			editor.putInt(SHARED_PREFERENCES_POSTBAR_LASTTIME_DAY, day);
		} else {
			editor.putInt(SHARED_PREFERENCES_POSTBAR_LASTTIME_NIGHT, day);
			editor.putInt(SHARED_PREFERENCES_POSTBAR_LASTTIME_NIGHT_HOUR, hour);
		}
		editor.commit();
	}
	
	/**
	 * Compares serverTime's day-of-month and hour with the record from setPostBarLastTime for the
	 * same barFlag. Returns true when the visit falls outside the stored period. Month and year
	 * are not compared.
	 */
	public boolean isFirstTimeInPostBar(int barFlag, long serverTime) {
		boolean firstTime = false;
		
		Date date = new Date(serverTime);
		int day = date.getDate();
		int hour = date.getHours();
		
		if (barFlag == 1) {
			// Day mode: the -1 default never equals a real day, so with no record the result is
			// true. For example, stored 14 and current day 15 gives true.
			int lDay = sharedPreferences.getInt(SHARED_PREFERENCES_POSTBAR_LASTTIME_DAY, -1);
			if (day != lDay) {
				firstTime = true;
			}
		} else {
			int lDay = sharedPreferences.getInt(SHARED_PREFERENCES_POSTBAR_LASTTIME_NIGHT, -1);
			int lHour = sharedPreferences.getInt(SHARED_PREFERENCES_POSTBAR_LASTTIME_NIGHT_HOUR, -1);
			// No night record yet, or only part of one, counts as a first visit.
			if ((lDay == -1) || (lHour == -1)) {
				firstTime = true;
			} else if (lDay == day) {
				// Same day: true only when at least one of the two hours is 12 or later and at
				// least one is before 20. Stored 10 and now 15 gives true. Stored 21 and now 22
				// gives false, and so do stored 9 and now 11.
				if ((lHour >= 12 || hour >= 12) && (lHour < 20 || hour < 20)) {
					firstTime = true;
				}
			} else if ((day - lDay == 1)) {
				if (lHour < 20 || hour >= 12) {
					firstTime = true;
				}
			} else {
				firstTime = true;
			}
		}
		
		return firstTime;
	}
	
	/**
	 * The post bar avatar id, avatar and nickname are all keyed per user id; the id defaults to 0
	 * and the strings to "".
	 */
	public int getPostBarAvatarId() {
		return sharedPreferences.getInt(SHARED_PREFERENCES_POSTBAR_AVATARID + "_" + ServiceClient.getUserId(), 0);
	}
	
	public void setPostBarAvatarId(int avatarId) {
		Editor editor = sharedPreferences.edit();
		editor.putInt(SHARED_PREFERENCES_POSTBAR_AVATARID + "_" + ServiceClient.getUserId(), avatarId);
		editor.commit();
	}
	
	public String getPostBarAvatar() {
		return sharedPreferences.getString(SHARED_PREFERENCES_POSTBAR_AVATAR + "_" + ServiceClient.getUserId(), "");
	}
	
	public void setPostBarAvatar(String avatar) {
		Editor editor = sharedPreferences.edit();
		editor.putString(SHARED_PREFERENCES_POSTBAR_AVATAR + "_" + ServiceClient.getUserId(), avatar);
		editor.commit();
	}
	
	public String getPostBarNickname() {
		return sharedPreferences.getString(SHARED_PREFERENCES_POSTBAR_NICKNAME_NIGHT + "_" + ServiceClient.getUserId(), "");
	}
	
	public void setPostBarNickname(String nickname) {
		Editor editor = sharedPreferences.edit();
		editor.putString(SHARED_PREFERENCES_POSTBAR_NICKNAME_NIGHT + "_" + ServiceClient.getUserId(), nickname);
		editor.commit();
	}
	
	public int getPostBarFlag() {
		// Defaults to 1, the flag value that isFirstTimeInPostBar and setPostBarLastTime treat as
		// the day branch.
		return sharedPreferences.getInt(SHARED_PREFERENCES_POSTBAR_BARFLAG, 1);
	}
	
	public void setPostBarFlag(int barFlag) {
		Editor editor = sharedPreferences.edit();
		editor.putInt(SHARED_PREFERENCES_POSTBAR_BARFLAG, barFlag);
		editor.commit();
	}
	
	/**
	 * When TextUtils.isEmpty reports the stored value empty, the R.string.douban_account resource
	 * is returned instead. An absent key reads as "", so an unset account and a stored "" both
	 * give the resource value.
	 */
	public String getDoubanAccount() {
		String account = sharedPreferences.getString(SHARED_PREFERENCES_DOUBAN_ACCOUNT, "");
		if (TextUtils.isEmpty(account)) {
			account = BaseApplication.getInstance().getResources().getString(R.string.douban_account);
		}
		return account;
	}
	
	public void setDoubanAccount(String account) {
		Editor editor = sharedPreferences.edit();
		editor.putString(SHARED_PREFERENCES_DOUBAN_ACCOUNT, account);
		editor.commit();
	}
	
	/**
	 * Per-user int flag that defaults to 0 when the current user id has none stored.
	 */
	public int getFirstTimeBubbling() {
		return sharedPreferences.getInt(SHARED_PREFERENCES_FIRSTTIME_BUBBLING + "_" + ServiceClient.getUserId(), 0);
	}
	
	public void setFirstTimeBubbling(int flag) {
		Editor editor = sharedPreferences.edit();
		editor.putInt(SHARED_PREFERENCES_FIRSTTIME_BUBBLING + "_" + ServiceClient.getUserId(), flag);
		editor.commit();		
	}
	
}
