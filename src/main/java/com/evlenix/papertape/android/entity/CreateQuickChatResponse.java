/*
 * Result of creating a quick chat: whether creation was allowed, the new chat's id as a string,
 * and an anonymous avatar id.
 */
package com.evlenix.papertape.android.entity;

/**
 * 创建闪聊的结果
 */
public class CreateQuickChatResponse extends BaseEntity {

	/**
	 * false 表示不能再创建闪聊
	 */
	private boolean creatable;

	private String timingChatId;

	private int anonymousAvatarId;

	/**
	 * The getter is named getCreatable rather than isCreatable, even though the field is a
	 * boolean.
	 */
	public boolean getCreatable() {
		return creatable;
	}

	public void setCreatable(boolean creatable) {
		this.creatable = creatable;
	}

	public String getTimingChatId() {
		return timingChatId;
	}

	public void setTimingChatId(String timingChatId) {
		this.timingChatId = timingChatId;
	}

	public int getAnonymousAvatarId() {
		return anonymousAvatarId;
	}

	public void setAnonymousAvatarId(int anonymousAvatarId) {
		this.anonymousAvatarId = anonymousAvatarId;
	}
}
