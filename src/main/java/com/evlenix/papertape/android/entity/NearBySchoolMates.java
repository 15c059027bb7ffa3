/*
 * Describes one user from a page of the nearby-user search: id, nickname, avatar, gender,
 * distance, college and update time, plus the user's latest action. actionId and itemId work as a
 * pair, the action code saying what kind of item the id refers to. photo and content are plain
 * strings kept as received. The class holds data only and is filled by the response parser or by
 * callers through its setters.
 */
package com.evlenix.papertape.android.entity;

/**
 * 附近的同学及其最近一次动作
 */
public class NearBySchoolMates extends BaseEntity {

	private long uid;

	/**
	 * Spelled nickName here, unlike the nickname fields in the other entities, so code reading
	 * both must use the matching getter.
	 */
	private String nickName;

	private String avatar;

	private int gender;

	/**
	 * 米
	 */
	private long distance;

	private long updateTime;

	private String college;

	/**
	 * 最近一次动作，见ActionUtils
	 */
	private int actionId;

	/**
	 * 该动作对应的帖子、动态等的id
	 */
	private long itemId;

	private String photo;

	private String content;

	public long getUid() {
		return uid;
	}

	public void setUid(long uid) {
		this.uid = uid;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public int getGender() {
		return gender;
	}

	public void setGender(int gender) {
		this.gender = gender;
	}

	/**
	 * Distance in whole meters as a long; no conversion or rounding happens here.
	 */
	public long getDistance() {
		return distance;
	}

	public void setDistance(long distance) {
		this.distance = distance;
	}

	public long getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(long updateTime) {
		this.updateTime = updateTime;
	}

	public String getCollege() {
		return college;
	}

	public void setCollege(String college) {
		this.college = college;
	}

	/**
	 * Read together with getItemId, since the action code tells what kind of item that id names.
	 */
	public int getActionId() {
		return actionId;
	}

	public void setActionId(int actionId) {
		this.actionId = actionId;
	}

	public long getItemId() {
		return itemId;
	}

	public void setItemId(long itemId) {
		this.itemId = itemId;
	}

	public String getPhoto() {
		return photo;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
