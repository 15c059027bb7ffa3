/*
 * Carries everything the login host's create_user path takes to make an account: mobile, nickname,
 * gender, birthday, school choices, position, password and an optional avatar image. No setter
 * validates or converts its value, so the birthday pattern and the gender code must already be
 * right when they are set.
 */
package com.evlenix.papertape.android.entity;

import com.evlenix.papertape.android.service.ServiceClient;

/**
 * 注册：创建用户
 */
@RouteAttr(hostType = ServiceClient.HOST_TYPE.LOGIN, url = "/login/create_user")
public class RegisterCreateUserRequest extends BaseEntity {

	private String mobile;

	private String nickname;

	/**
	 * 1 男, 2 女
	 */
	private int gender;

	private String college;

	/**
	 * yyyy-MM-dd
	 */
	private String birthday;

	/**
	 * 入学年份
	 */
	private String edutime;

	private String faculty;

	/**
	 * Position as plain doubles; both stay 0 when never set.
	 */
	private double latitude;

	private double longitude;

	/**
	 * Stored exactly as passed to the setter; this class does no hashing or encoding.
	 */
	private String password;

	/**
	 * Sent as the file part uavatar.jpg; null (no photo taken) leaves it out.
	 */
	private byte[] uavatar;

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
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

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public String getEdutime() {
		return edutime;
	}

	public void setEdutime(String edutime) {
		this.edutime = edutime;
	}

	public String getFaculty() {
		return faculty;
	}

	public void setFaculty(String faculty) {
		this.faculty = faculty;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	/**
	 * Returns the same array the setter received, not a copy, so later changes to that array show
	 * up in the request.
	 */
	public byte[] getUavatar() {
		return uavatar;
	}

	public void setUavatar(byte[] uavatar) {
		this.uavatar = uavatar;
	}
}
