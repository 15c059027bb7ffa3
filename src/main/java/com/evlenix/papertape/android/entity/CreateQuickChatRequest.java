/*
 * Request body for the user host's create_timing_chat_erl route. It carries the chat's name, its
 * anonymity and approval flags, its lifetime, its location, its capacity and a gender restriction
 * label. All values go out as set, with no range checks here.
 */
package com.evlenix.papertape.android.entity;

import com.evlenix.papertape.android.service.ServiceClient;

/**
 * 创建闪聊
 */
@RouteAttr(hostType = ServiceClient.HOST_TYPE.USER, url = "/user/create_timing_chat_erl")
public class CreateQuickChatRequest extends BaseEntity {

	private String chatName;

	/**
	 * 0/1
	 */
	private int anonymous;

	/**
	 * 分钟
	 */
	private long lifetime;

	private double latitude;

	private double longitude;

	private int capacity;

	/**
	 * 0/1
	 */
	private int approval;

	/**
	 * 性别限制: "全部", "男生", "女生"
	 */
	private String gender;

	public String getChatName() {
		return chatName;
	}

	public void setChatName(String chatName) {
		this.chatName = chatName;
	}

	public int getAnonymous() {
		return anonymous;
	}

	public void setAnonymous(int anonymous) {
		this.anonymous = anonymous;
	}

	public long getLifetime() {
		return lifetime;
	}

	public void setLifetime(long lifetime) {
		this.lifetime = lifetime;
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

	public int getCapacity() {
		return capacity;
	}

	public void setCapacity(int capacity) {
		this.capacity = capacity;
	}

	public int getApproval() {
		return approval;
	}

	public void setApproval(int approval) {
		this.approval = approval;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}
}
