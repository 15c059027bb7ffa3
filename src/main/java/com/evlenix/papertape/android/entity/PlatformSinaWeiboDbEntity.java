/*
 * Carries a single nickname string with a plain getter and setter and no logic.
 */
package com.evlenix.papertape.android.entity;

/**
 * 新浪微博PlatformDb导出数据中用到的字段
 */
public class PlatformSinaWeiboDbEntity extends BaseEntity {

	private String nickname;

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
}
