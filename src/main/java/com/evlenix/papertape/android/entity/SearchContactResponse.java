/*
 * Describes the one user a search returns, by id, avatar and nickname; when uid is 0 there is no
 * user behind the other fields.
 */
package com.evlenix.papertape.android.entity;

/**
 * 搜索用户的结果
 */
public class SearchContactResponse extends BaseEntity {

	/**
	 * 0 表示没有找到
	 */
	private long uid;

	/**
	 * Avatar is a string reference here, unlike the byte array sent at registration.
	 */
	private String uavatar;

	private String nickname;

	public long getUid() {
		return uid;
	}

	public void setUid(long uid) {
		this.uid = uid;
	}

	public String getUavatar() {
		return uavatar;
	}

	public void setUavatar(String uavatar) {
		this.uavatar = uavatar;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
}
