/*
 * Holds the user's brief profile: nickname, gender, birthday, signature, avatar, background and
 * album, each behind a plain getter and setter.
 */
package com.evlenix.papertape.android.entity;

import java.util.Date;
import java.util.List;

/**
 * 个人简要资料
 */
public class UserSettingBriefResponse extends BaseEntity {

	/**
	 * Spelled nickName with a capital N, unlike the nickname field in the detail and member
	 * classes.
	 */
	private String nickName;

	private int gender;

	/**
	 * Birthday arrives here as a Date, while registration sends it as a yyyy-MM-dd string.
	 */
	private Date birthday;

	private String signature;

	private String uavatar;

	private String background;

	/**
	 * Album is a list of strings, one per photo; the getter returns the stored list itself.
	 */
	private List<String> album;

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public int getGender() {
		return gender;
	}

	public void setGender(int gender) {
		this.gender = gender;
	}

	public Date getBirthday() {
		return birthday;
	}

	public void setBirthday(Date birthday) {
		this.birthday = birthday;
	}

	public String getSignature() {
		return signature;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	public String getUavatar() {
		return uavatar;
	}

	public void setUavatar(String uavatar) {
		this.uavatar = uavatar;
	}

	public String getBackground() {
		return background;
	}

	public void setBackground(String background) {
		this.background = background;
	}

	public List<String> getAlbum() {
		return album;
	}

	public void setAlbum(List<String> album) {
		this.album = album;
	}
}
