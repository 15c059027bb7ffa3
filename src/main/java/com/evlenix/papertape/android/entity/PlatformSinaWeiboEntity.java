/*
 * Models a user profile as a flat bean whose fields keep snake_case names, each paired with
 * get/set methods of the same spelling, such as getScreen_name. The three counts are int
 * primitives, so an unset count reads as 0 and cannot be told apart from a real zero. The strings,
 * including both avatar URLs and the one-letter gender code, stay null until set.
 */
package com.evlenix.papertape.android.entity;

/**
 * 新浪微博用户信息
 */
public class PlatformSinaWeiboEntity extends BaseEntity {

	private String screen_name;

	private String location;

	private String description;

	private int followers_count;

	private int friends_count;

	private int statuses_count;

	private String profile_url;

	/**
	 * Two avatar URLs are kept side by side, and neither getter falls back to the other. A caller
	 * that wants avatar_hd but accepts avatar_large must check for null itself.
	 */
	private String avatar_large;

	private String avatar_hd;

	/**
	 * "m" 或 "f"
	 */
	private String gender;

	public String getScreen_name() {
		return screen_name;
	}

	public void setScreen_name(String screen_name) {
		this.screen_name = screen_name;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public int getFollowers_count() {
		return followers_count;
	}

	public void setFollowers_count(int followers_count) {
		this.followers_count = followers_count;
	}

	public int getFriends_count() {
		return friends_count;
	}

	public void setFriends_count(int friends_count) {
		this.friends_count = friends_count;
	}

	public int getStatuses_count() {
		return statuses_count;
	}

	public void setStatuses_count(int statuses_count) {
		this.statuses_count = statuses_count;
	}

	public String getProfile_url() {
		return profile_url;
	}

	public void setProfile_url(String profile_url) {
		this.profile_url = profile_url;
	}

	public String getAvatar_large() {
		return avatar_large;
	}

	public void setAvatar_large(String avatar_large) {
		this.avatar_large = avatar_large;
	}

	public String getAvatar_hd() {
		return avatar_hd;
	}

	public void setAvatar_hd(String avatar_hd) {
		this.avatar_hd = avatar_hd;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}
}
