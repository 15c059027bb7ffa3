/*
 * Holds one user's profile page as a plain data carrier. It groups identity and avatar fields,
 * profile text, four education lists, an album, relationship flags, and two nested types for the
 * latest activity and for friends in common. Every accessor, including those of the nested types,
 * reads or writes its field directly with no check, copy or default. Unset object fields therefore
 * stay null, and unset numbers and flags stay zero or false.
 */
package com.evlenix.papertape.android.entity;

import java.util.Date;
import java.util.List;

public class PersonalPageResponse extends BaseEntity {
	/**
	 * Fixed text constants kept with the entity; this class never reads them, and the status field
	 * is stored independently of them.
	 */
	public static final String IS_QUICKCHATING = "正在闪聊中...";
	public static final String IS_NEARBYCHATING = "正在附近聊...";

	private String uavatar;

	private String nickname;

	private Date birthday;

	/**
	 * A bare int with no range check, so setGender stores whatever value it is given.
	 */
	private int gender;

	private String relationDesc;

	/**
	 * A raw long with no unit conversion here; it reads 0 until set.
	 */
	private long lastLoginTime;

	/**
	 * Also a raw long with no conversion or bound; it defaults to 0, which cannot be told apart
	 * from a real zero.
	 */
	private long distance;

	private String background;

	private String hometown;

	private String activePlace;

	private String hobbies;

	private String descript;

	private String signature;

	/**
	 * Null when the payload has no recent activity, because the getter creates no default.
	 */
	private RecentlyDynamic recentlyDynamic;

	/**
	 * Unlike the lazily created lists in some sibling entities, getSameFriends returns null when
	 * this was never set, so callers must check before iterating.
	 */
	private List<SameFriend> sameFriends;

	/**
	 * The school lists reuse the nested types of UserSettingDetailResponse: college uses
	 * CollegeInfo, and the other three share CommonSchoolInfo.
	 */
	private List<UserSettingDetailResponse.CollegeInfo> college;

	private List<UserSettingDetailResponse.CommonSchoolInfo> techSchool;

	private List<UserSettingDetailResponse.CommonSchoolInfo> highSchool;

	private List<UserSettingDetailResponse.CommonSchoolInfo> middleSchool;

	private List<String> album;

	private String status;

	/**
	 * The bean getters for these three flags are named getIsFriend, getIsMarked and getIsBlacked,
	 * which yields property names matching the fields.
	 */
	private boolean isFriend;

	private boolean isMarked;

	private boolean isBlacked;

	/**
	 * Held separately from album rather than computed from album.size(), so the two values can
	 * differ.
	 */
	private int photoCount;

	public String getRelationDesc() {
		return relationDesc;
	}

	public void setRelationDesc(String relationship) {
		this.relationDesc = relationship;
	}

	public int getGender() {
		return gender;
	}

	public void setGender(int gender) {
		this.gender = gender;
	}

	public void setUavatar(String avatar) {
		this.uavatar = avatar;
	}

	public String getUavatar() {
		return uavatar;
	}

	public void setBackground(String background) {
		this.background = background;
	}

	public String getBackground() {
		return background;
	}

	public Date getBirthday() {
		return birthday;
	}

	public void setBirthday(Date birthday) {
		this.birthday = birthday;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getNickname() {
		return nickname;
	}

	public void setActivePlace(String area) {
		this.activePlace = area;
	}

	public String getActivePlace() {
		return activePlace;
	}

	public void setHobbies(String hobbies) {
		this.hobbies = hobbies;
	}

	public String getHobbies() {
		return hobbies;
	}

	public void setDescript(String descript) {
		this.descript = descript;
	}

	public String getDescript() {
		return descript;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	public String getSignature() {
		return signature;
	}

	public void setDistance(long distance) {
		this.distance = distance;
	}

	public long getDistance() {
		return distance;
	}

	public void setLastLoginTime(long lastLoginTime) {
		this.lastLoginTime = lastLoginTime;
	}

	public long getLastLoginTime() {
		return lastLoginTime;
	}

	public void setRecentlyDynamic(RecentlyDynamic recentlyDynamic) {
		this.recentlyDynamic = recentlyDynamic;
	}

	public RecentlyDynamic getRecentlyDynamic() {
		return recentlyDynamic;
	}

	public void setHometown(String hometown) {
		this.hometown = hometown;
	}

	public String getHometown() {
		return hometown;
	}

	/**
	 * The list is stored by reference, so later changes to the caller's list show through
	 * getSameFriends.
	 */
	public void setSameFriends(List<SameFriend> friendsAvatars) {
		this.sameFriends = friendsAvatars;
	}

	public List<SameFriend> getSameFriends() {
		return sameFriends;
	}

	public void setAlbum(List<String> album) {
		this.album = album;
	}

	public List<String> getAlbum() {
		return album;
	}

	public List<UserSettingDetailResponse.CommonSchoolInfo> getHighSchool() {
		return highSchool;
	}

	public void setHighSchool(List<UserSettingDetailResponse.CommonSchoolInfo> highSchool) {
		this.highSchool = highSchool;
	}

	public List<UserSettingDetailResponse.CommonSchoolInfo> getTechSchool() {
		return techSchool;
	}

	public void setTechSchool(List<UserSettingDetailResponse.CommonSchoolInfo> techSchool) {
		this.techSchool = techSchool;
	}

	public List<UserSettingDetailResponse.CommonSchoolInfo> getMiddleSchool() {
		return middleSchool;
	}

	public void setMiddleSchool(List<UserSettingDetailResponse.CommonSchoolInfo> middleSchool) {
		this.middleSchool = middleSchool;
	}

	public List<UserSettingDetailResponse.CollegeInfo> getCollege() {
		return college;
	}

	public void setCollege(List<UserSettingDetailResponse.CollegeInfo> college) {
		this.college = college;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public boolean getIsFriend() {
		return isFriend;
	}

	public void setIsFriend(boolean isFriend) {
		this.isFriend = isFriend;
	}

	public boolean getIsMarked() {
		return isMarked;
	}

	public void setIsMarked(boolean isMarked) {
		this.isMarked = isMarked;
	}

	public boolean getIsBlacked() {
		return isBlacked;
	}

	public void setIsBlacked(boolean isBlacked) {
		this.isBlacked = isBlacked;
	}

	public int getPhotoCount() {
		return photoCount;
	}

	public void setPhotoCount(int photoCnt) {
		this.photoCount = photoCnt;
	}

	/**
	 * Summary of the user's latest activity: a count, a long time value, text content and a photo
	 * string, each stored as given.
	 */
	public static class RecentlyDynamic extends BaseEntity {

		private int count;

		private long time;

		private String content;

		private String photo;

		public int getCount() {
			return count;
		}

		public void setCount(int count) {
			this.count = count;
		}

		public long getTime() {
			return time;
		}

		public void setTime(long time) {
			this.time = time;
		}

		public String getContent() {
			return content;
		}

		public void setContent(String content) {
			this.content = content;
		}

		public String getPhoto() {
			return photo;
		}

		public void setPhoto(String photo) {
			this.photo = photo;
		}

	}

	/**
	 * Pairs a uid with an avatar string; unlike RecentlyDynamic, it does not extend BaseEntity.
	 */
	public static class SameFriend {

		private long uid;

		private String avatar;

		public long getUid() {
			return uid;
		}

		public void setUid(long uid) {
			this.uid = uid;
		}

		public String getAvatar() {
			return avatar;
		}

		public void setAvatar(String avatar) {
			this.avatar = avatar;
		}

	}
}
