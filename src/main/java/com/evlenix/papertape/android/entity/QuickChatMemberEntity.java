/*
 * Describes one member of a timing chat by id, avatar, nickname, gender, school details, signature
 * and whether the member owns the chat. Each field sits behind a plain getter and setter.
 */
package com.evlenix.papertape.android.entity;

/**
 * 闪聊成员
 */
public class QuickChatMemberEntity extends BaseEntity {

	private long id;

	private String avatar;

	private String nickname;

	/**
	 * Gender is a bare int that this class never checks; RegisterCreateUserRequest documents 1 for
	 * male and 2 for female.
	 */
	private int gender;

	private String college;

	private String dept;

	/**
	 * Entrance year is kept as a string, not a number.
	 */
	private String entranceYear;

	private String signature;

	private boolean isOwner;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public int getGender() {
		return gender;
	}

	public void setGender(int gender) {
		this.gender = gender;
	}

	public String getCollege() {
		return college;
	}

	public void setCollege(String college) {
		this.college = college;
	}

	public String getDept() {
		return dept;
	}

	public void setDept(String dept) {
		this.dept = dept;
	}

	public String getEntranceYear() {
		return entranceYear;
	}

	public void setEntranceYear(String entranceYear) {
		this.entranceYear = entranceYear;
	}

	public String getSignature() {
		return signature;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	/**
	 * Named getIsOwner rather than isOwner, so a mapper that reads getters sees the property as
	 * isOwner, the same as the field.
	 */
	public boolean getIsOwner() {
		return isOwner;
	}

	public void setIsOwner(boolean isOwner) {
		this.isOwner = isOwner;
	}
}
