/*
 * Holds one dynamic fetched by its id plus the same owner header fields as DynamicResponse, but
 * with a single DynamicContent instead of a list. The comment and praise helpers on DynamicContent
 * can be used on that dynamic directly once it is known to be non-null.
 */
package com.evlenix.papertape.android.entity;

/**
 * 按id获取的一条动态，头部字段与DynamicResponse相同
 */
public class GetDynamicByIdResponse extends BaseEntity {

	/**
	 * null when the dynamic was deleted
	 */
	private DynamicResponse.DynamicContent dynamic;

	private boolean thatIsAll;

	private boolean isFriend;

	/**
	 * Same flag as DynamicResponse.isBlacked, read through getIsBlacked rather than an is-prefixed
	 * getter.
	 */
	private boolean isBlacked;

	/**
	 * Owner header fields with the same names and types as in DynamicResponse.
	 */
	private String background;

	private String avatar;

	private String nickname;

	/**
	 * Callers must test the result for null before calling addComment or the other helpers on it.
	 */
	public DynamicResponse.DynamicContent getDynamic() {
		return dynamic;
	}

	public void setDynamic(DynamicResponse.DynamicContent dynamic) {
		this.dynamic = dynamic;
	}

	public boolean getThatIsAll() {
		return thatIsAll;
	}

	public void setThatIsAll(boolean thatIsAll) {
		this.thatIsAll = thatIsAll;
	}

	public boolean getIsFriend() {
		return isFriend;
	}

	public void setIsFriend(boolean isFriend) {
		this.isFriend = isFriend;
	}

	public boolean getIsBlacked() {
		return isBlacked;
	}

	public void setIsBlacked(boolean isBlacked) {
		this.isBlacked = isBlacked;
	}

	public String getBackground() {
		return background;
	}

	public void setBackground(String background) {
		this.background = background;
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
}
