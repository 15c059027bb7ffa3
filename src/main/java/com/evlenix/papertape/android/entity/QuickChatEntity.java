/*
 * Models a timed group chat: an id and name, member avatars, approval and anonymity switches, a
 * member count and capacity, creation and end times, distance, the creator's id and name, a
 * lifetime label and a joined flag. Because it implements Serializable, every non-transient field,
 * including whatever list is passed to setAvatars, must itself be serializable for the object to
 * be written. getAvatars keeps a lazily made empty list, so callers can add to it without a null
 * check.
 */
package com.evlenix.papertape.android.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 闪聊。Serializable because it travels in Intents ("chatEntity") and ACache.
 */
public class QuickChatEntity extends BaseEntity implements Serializable {

	/**
	 * Java serialization compares this id when reading. Changing it makes copies saved under the
	 * old value fail to load with an InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;

	private String timingChatId;

	private String chatName;

	/**
	 * A null list becomes a stored empty list: a room built on this phone has no avatars yet.
	 */
	private List<String> avatars;

	/**
	 * 1 需要审核
	 */
	private int approval;

	/**
	 * 1 匿名
	 */
	private int anonymous;

	/**
	 * count and capacity are separate ints that this class never compares, so any check such as
	 * count below capacity is up to the caller.
	 */
	private int count;

	private int capacity;

	private long destoryTime;

	private long createTime;

	/**
	 * 米
	 */
	private long distance;

	private long createUserId;

	private String createUserName;

	/**
	 * 例如 "30 min"
	 */
	private String lifetime;

	private boolean isJoined;

	public String getTimingChatId() {
		return timingChatId;
	}

	public void setTimingChatId(String timingChatId) {
		this.timingChatId = timingChatId;
	}

	public String getChatName() {
		return chatName;
	}

	public void setChatName(String chatName) {
		this.chatName = chatName;
	}

	/**
	 * After the first call, the same list is returned each time, so getAvatars().add(s) on a room
	 * built on this phone stores s in the entity itself.
	 */
	public List<String> getAvatars() {
		if (avatars == null) {
			avatars = new ArrayList<String>();
		}
		return avatars;
	}

	public void setAvatars(List<String> avatars) {
		this.avatars = avatars;
	}

	public int getApproval() {
		return approval;
	}

	public void setApproval(int approval) {
		this.approval = approval;
	}

	public int getAnonymous() {
		return anonymous;
	}

	public void setAnonymous(int anonymous) {
		this.anonymous = anonymous;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public int getCapacity() {
		return capacity;
	}

	public void setCapacity(int capacity) {
		this.capacity = capacity;
	}

	public long getDestoryTime() {
		return destoryTime;
	}

	public void setDestoryTime(long destoryTime) {
		this.destoryTime = destoryTime;
	}

	public long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public long getDistance() {
		return distance;
	}

	public void setDistance(long distance) {
		this.distance = distance;
	}

	public long getCreateUserId() {
		return createUserId;
	}

	public void setCreateUserId(long createUserId) {
		this.createUserId = createUserId;
	}

	public String getCreateUserName() {
		return createUserName;
	}

	public void setCreateUserName(String createUserName) {
		this.createUserName = createUserName;
	}

	public String getLifetime() {
		return lifetime;
	}

	public void setLifetime(String lifetime) {
		this.lifetime = lifetime;
	}

	public boolean getIsJoined() {
		return isJoined;
	}

	public void setIsJoined(boolean isJoined) {
		this.isJoined = isJoined;
	}
}
