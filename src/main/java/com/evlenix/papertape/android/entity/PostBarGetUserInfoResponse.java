/*
 * Carries the post-bar alias returned by the server, a numeric avatar id and a display name, both
 * stored as given.
 */
package com.evlenix.papertape.android.entity;

public class PostBarGetUserInfoResponse extends BaseEntity {

	private int avatarId;

	private String fakeName;

	public int getAvatarId() {
		return avatarId;
	}

	public void setAvatarId(int avatarId) {
		this.avatarId = avatarId;
	}

	public String getFakeName() {
		return fakeName;
	}

	public void setFakeName(String fakeName) {
		this.fakeName = fakeName;
	}
}
