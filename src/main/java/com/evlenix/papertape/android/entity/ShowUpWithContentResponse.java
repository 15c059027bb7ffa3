/*
 * Keeps the same usable count and isUseUp flag as ShowUpResponse but as a separate type. Both
 * fields default to 0 and false.
 */
package com.evlenix.papertape.android.entity;

public class ShowUpWithContentResponse extends BaseEntity {
	private int usable;
	private boolean isUseUp;

	public int getUsable() {
		return usable;
	}

	public void setUsable(int usableCount) {
		this.usable = usableCount;
	}

	public boolean getIsUseUp() {
		return isUseUp;
	}

	public void setIsUseUp(boolean isUseUp) {
		this.isUseUp = isUseUp;
	}

}
