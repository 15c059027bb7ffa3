/*
 * Holds one user who praised a post: the post id, the user's id, nickname, avatar string, avatar
 * number, gender and an update time. Each value is stored and returned unchanged.
 */
package com.evlenix.papertape.android.entity;

/**
 * 赞过帖子的用户，由PostBarPush从推送记录生成
 */
public class PostBarPraiseEntity extends BaseEntity {

	private long postId;

	private long userId;

	private String nickname;

	private String avatar;

	/**
	 * avatarId, gender and the long fields are primitives, so missing values read as 0, while
	 * nickname and avatar read as null.
	 */
	private int avatarId;

	private int gender;

	private long updateTime;

	public long getPostId() {
		return postId;
	}

	public void setPostId(long postId) {
		this.postId = postId;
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

	public long getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(long updateTime) {
		this.updateTime = updateTime;
	}
}
