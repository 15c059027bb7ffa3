/*
 * Reply to setting the alias. Its single flag, isDuplicated, is false when absent from the
 * payload.
 */
package com.evlenix.papertape.android.entity;

public class PostBarSetUserInfoResponse extends BaseEntity {

	private boolean isDuplicated;

	public boolean getIsDuplicated() {
		return isDuplicated;
	}

	public void setIsDuplicated(boolean isDuplicated) {
		this.isDuplicated = isDuplicated;
	}
}
