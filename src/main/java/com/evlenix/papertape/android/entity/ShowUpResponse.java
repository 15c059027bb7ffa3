/*
 * Holds a usable count and an isUseUp flag. setUsable stores its usableCount argument into usable,
 * and both fields read 0 or false until set.
 */
package com.evlenix.papertape.android.entity;

public class ShowUpResponse extends BaseEntity {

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
