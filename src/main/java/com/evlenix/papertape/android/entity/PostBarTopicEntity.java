/*
 * Models one thread or post: ids, author fields with an anonymous avatar number, text and photos,
 * create and update times, distance, floor and praiser counts, a praised flag, barFlag,
 * coordinates, and two transient client-status fields. Unlike the floor entity, no getter supplies
 * a default, so an unset photo list comes back null. Because the note on avatarId says numbering
 * starts at 1, an unset avatarId of 0 falls below every valid number.
 */
package com.evlenix.papertape.android.entity;

import java.util.List;

/**
 * 帖子。PostBarTopic用Gson把它存入数据库。
 */
public class PostBarTopicEntity extends BaseEntity {

	private long postId;

	/**
	 * 0 表示主帖
	 */
	private long parentId;

	private long userId;

	private String nickname;

	private String avatar;

	/**
	 * 匿名头像，从1开始
	 */
	private int avatarId;

	private int gender;

	private String content;

	private List<String> photos;

	private long createTime;

	private long updateTime;

	/**
	 * distance is a long with no unit stated here. It is stored as given and is never worked out
	 * from the longitude and latitude fields kept next to it.
	 */
	private long distance;

	private int floorCount;

	/**
	 * praiserCount and isPraised are separate fields, and setting one never changes the other. A
	 * caller that toggles a praise must update both, for example going from 4 and false to 5 and
	 * true.
	 */
	private int praiserCount;

	private boolean isPraised;

	private int barFlag;

	private double longitude;

	private double latitude;

	public long getPostId() {
		return postId;
	}

	public void setPostId(long postId) {
		this.postId = postId;
	}

	public long getParentId() {
		return parentId;
	}

	public void setParentId(long parentId) {
		this.parentId = parentId;
	}

	public long getUserId() {
		return userId;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public int getAvatarId() {
		return avatarId;
	}

	public void setAvatarId(int avatarId) {
		this.avatarId = avatarId;
	}

	public int getGender() {
		return gender;
	}

	public void setGender(int gender) {
		this.gender = gender;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public List<String> getPhotos() {
		return photos;
	}

	public void setPhotos(List<String> photos) {
		this.photos = photos;
	}

	public long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public long getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(long updateTime) {
		this.updateTime = updateTime;
	}

	public long getDistance() {
		return distance;
	}

	public void setDistance(long distance) {
		this.distance = distance;
	}

	public int getFloorCount() {
		return floorCount;
	}

	public void setFloorCount(int floorCount) {
		this.floorCount = floorCount;
	}

	public int getPraiserCount() {
		return praiserCount;
	}

	public void setPraiserCount(int praiserCount) {
		this.praiserCount = praiserCount;
	}

	public boolean getIsPraised() {
		return isPraised;
	}

	public void setIsPraised(boolean isPraised) {
		this.isPraised = isPraised;
	}

	public int getBarFlag() {
		return barFlag;
	}

	public void setBarFlag(int barFlag) {
		this.barFlag = barFlag;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	/**
	 * Client-only state, kept out of JSON and the stored Gson copy (PostBarTopic sets both from its
	 * columns): 1 sent, 0 sending, -1 failed; isLocal marks a post written on this phone. What the
	 * server lists has been sent.
	 */
	public transient int is_successful = 1;
	/**
	 * Transient fields are skipped by serialization, so a copy decoded from stored JSON starts at
	 * is_successful 1 and isLocal false, from the initializers, until its real values are set
	 * again.
	 */
	public transient boolean isLocal;
}
