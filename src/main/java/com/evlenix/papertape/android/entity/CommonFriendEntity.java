/*
 * Plain holder for a common friend's nickname, avatar and signature. Unlike the other user
 * entities, it carries no uid or gender.
 */
package com.evlenix.papertape.android.entity;

/**
 * 共同好友
 */
public class CommonFriendEntity extends BaseEntity {

	private String nickName;

	private String avatar;

	private String signature;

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

	public String getSignature() {
		return signature;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}
}
