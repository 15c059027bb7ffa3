/*
 * A single-field result whose head string is read back through getHead after an avatar update.
 */
package com.evlenix.papertape.android.entity;

/**
 * 更新头像的结果
 */
public class UserSettingUpdateAvatarResponse extends BaseEntity {

	/**
	 * 新头像的地址
	 */
	private String head;

	public String getHead() {
		return head;
	}

	public void setHead(String head) {
		this.head = head;
	}
}
