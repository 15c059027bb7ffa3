/*
 * Carries the single isExists flag answering an exists request; it is false when unset.
 */
package com.evlenix.papertape.android.entity;

public class QuickChatExistsResponse extends BaseEntity {
	private boolean isExists;

	public boolean getIsExists() {
		return isExists;
	}

	public void setIsExists(boolean isExists) {
		this.isExists = isExists;
	}
}
