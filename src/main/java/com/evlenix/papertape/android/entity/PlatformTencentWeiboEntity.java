/*
 * Models a user as a flat bean made of nick, head and location strings plus four int fields,
 * gender and three counts, each returned exactly as stored.
 */
package com.evlenix.papertape.android.entity;

/**
 * 腾讯微博用户信息
 */
public class PlatformTencentWeiboEntity extends BaseEntity {

	private String nick;

	/**
	 * 头像地址（不含尺寸）
	 */
	private String head;

	/**
	 * 0 女, 1 男
	 */
	private int gender;

	private String location;

	/**
	 * tweetnum, idolnum and fansnum are int primitives, so an unset count reads 0, the same as a
	 * real zero. Gender also defaults to 0, which the note above maps to female.
	 */
	private int tweetnum;

	private int idolnum;

	private int fansnum;

	public String getNick() {
		return nick;
	}

	public void setNick(String nick) {
		this.nick = nick;
	}

	public String getHead() {
		return head;
	}

	public void setHead(String head) {
		this.head = head;
	}

	public int getGender() {
		return gender;
	}

	public void setGender(int gender) {
		this.gender = gender;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public int getTweetnum() {
		return tweetnum;
	}

	public void setTweetnum(int tweetnum) {
		this.tweetnum = tweetnum;
	}

	public int getIdolnum() {
		return idolnum;
	}

	public void setIdolnum(int idolnum) {
		this.idolnum = idolnum;
	}

	public int getFansnum() {
		return fansnum;
	}

	public void setFansnum(int fansnum) {
		this.fansnum = fansnum;
	}
}
