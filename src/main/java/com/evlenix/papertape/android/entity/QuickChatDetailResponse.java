/*
 * Holds the profile of another user shown in a quick chat detail view: identity text, relationship
 * flags, photos, a nested RecentlyDynamic summary and school histories. The school histories use
 * the nested info types of UserSettingDetailResponse. Each setter only stores its argument and
 * each getter returns the stored value, with no checks or derived state. Fields never set keep
 * Java defaults: null, 0 or false.
 */
package com.evlenix.papertape.android.entity;

import com.evlenix.papertape.android.entity.UserSettingDetailResponse.CollegeInfo;
import com.evlenix.papertape.android.entity.UserSettingDetailResponse.CommonSchoolInfo;

import java.util.Date;
import java.util.List;

public class QuickChatDetailResponse extends BaseEntity{
	/**
	 * Fixed status texts exposed as constants. The status field is a free string and nothing in
	 * this class checks it against them, so any comparison with status has to match these exact
	 * strings.
	 */
	public static final String IS_NEARBYCHATING = "正在附近聊...";
	public static final String IS_QUICKCHATING = "正在闪聊中...";
	
	/**
	 * Nested summary carried inside the detail response: a count, a long time value, text content
	 * and a photo string. Like the outer class it only stores and returns values, so unset fields
	 * stay 0 or null.
	 */
	public static class RecentlyDynamic extends BaseEntity{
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
	 * Status text, kept apart from the isFriend, isMarked and isBlacked flags below, which read
	 * false when never set.
	 */
	private String status;
    private long distance;
    private boolean isFriend;
    private boolean isMarked;
    private boolean isBlacked;
	private String nickname;
	private String relationship;
	/**
	 * The list fields (album, friendsAvatars and the school lists) are stored by reference in
	 * their setters and returned as they are. Changes made later through the caller's list
	 * therefore show here, and each list stays null until set.
	 */
	private List<String> album;
	private String background;
	private int gender;
	private String uavatar;
	/**
	 * birthday is a Date, while updateTime below is a raw long, so the two times are read and
	 * compared in different ways.
	 */
	private Date birthday;
	private String activePlace;
	private long updateTime;
	private String hobbies;
	private String signature;
	private List<String> friendsAvatars;
	private RecentlyDynamic recentlyDynamic;
	private String descript;
	private String hometown;
	/**
	 * The school histories reuse CommonSchoolInfo for high, tech and middle school and CollegeInfo
	 * for college. Changing those nested types in UserSettingDetailResponse changes the shape of
	 * this class too.
	 */
	private List<CommonSchoolInfo> highSchool;
	private List<CommonSchoolInfo> techSchool;
	private List<CommonSchoolInfo> middleSchool;
	private List<CollegeInfo> college;
	
	public String getRelationship() {
		return relationship;
	}
	public void setRelationship(String relationship) {
		this.relationship = relationship;
	}
	public int getGender() {
		return gender;
	}
	public void setGender(int gender) {
		this.gender = gender;
	}
	public void setUavatar(String uavatar) {
		this.uavatar = uavatar;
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
	public void setActivePlace(String activePlace) {
		this.activePlace = activePlace;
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
	public void setUpdateTime(long updateTime) {
		this.updateTime = updateTime;
	}
	public long getUpdateTime() {
		return updateTime;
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
	
	public void setFriendsAvatars(List<String> friendsAvatars) {
		this.friendsAvatars = friendsAvatars;
	}
	public List<String> getFriendsAvatars() {
		return friendsAvatars;
	}
	public void setAlbum(List<String> album) {
		this.album = album;

	}
	public List<String> getAlbum() {
		return album;
	}
	public List<CommonSchoolInfo> getHighSchool() {
		return highSchool;
	}
	public void setHighSchool(List<CommonSchoolInfo> highSchool) {
		this.highSchool = highSchool;
	}
	public List<CommonSchoolInfo> getTechSchool() {
		return techSchool;
	}
	public void setTechSchool(List<CommonSchoolInfo> techSchool) {
		this.techSchool = techSchool;
	}
	public List<CommonSchoolInfo> getMiddleSchool() {
		return middleSchool;
	}
	public void setMiddleSchool(List<CommonSchoolInfo> middleSchool) {
		this.middleSchool = middleSchool;
	}
	public List<CollegeInfo> getCollege() {
		return college;
	}
	public void setCollege(List<CollegeInfo> college) {
		this.college = college;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	/**
	 * The boolean accessors use the getIs prefix rather than is, matching the field names
	 * isFriend, isMarked and isBlacked.
	 */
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

}
