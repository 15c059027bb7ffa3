/*
 * Douban user profile with name, description, location, two avatar sizes and a profile page
 * address. The underscore field names such as loc_name and large_avatar carry over into getters
 * like getLoc_name and getLarge_avatar.
 */
package com.evlenix.papertape.android.entity;

/**
 * 豆瓣用户信息
 */
public class PlatformDoubanEntity extends BaseEntity {

	private String name;

	private String desc;

	private String loc_name;

	private String avatar;

	/**
	 * Larger version of avatar; both addresses are kept so a view can pick the size it needs.
	 */
	private String large_avatar;

	/**
	 * 个人主页地址
	 */
	private String alt;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getLoc_name() {
		return loc_name;
	}

	public void setLoc_name(String loc_name) {
		this.loc_name = loc_name;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getLarge_avatar() {
		return large_avatar;
	}

	public void setLarge_avatar(String large_avatar) {
		this.large_avatar = large_avatar;
	}

	public String getAlt() {
		return alt;
	}

	public void setAlt(String alt) {
		this.alt = alt;
	}
}
