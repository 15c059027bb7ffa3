/*
 * Plain holder for one followed user's id, nickname, avatar, gender, signature and distance in
 * metres.
 */
package com.evlenix.papertape.android.entity;

/**
 * 关注列表中的用户
 */
public class ConcernEntity extends BaseEntity {

	private long uid;

	private String nickName;

	private String avatar;

	private int gender;

	private String signature;

	/**
	 * 与我的距离（米）
	 */
	private long distance;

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

	public String getSignature() {
		return signature;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	/**
	 * distance has a getter but no setter, and nothing in this class writes it, so it stays 0
	 * unless filled from outside the setters.
	 */
	public long getDistance() {
		return distance;
	}
}
