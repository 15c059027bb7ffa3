/*
 * Returns the friend-circle background address after an update, the same kind of value
 * DynamicResponse carries in background.
 */
package com.evlenix.papertape.android.entity;

/**
 * 更新朋友圈背景的结果
 */
public class FriendCircleUpdateBackgroundResponse extends BaseEntity {

	/**
	 * 新背景的地址，恢复默认时为空
	 */
	private String background;

	public String getBackground() {
		return background;
	}

	public void setBackground(String background) {
		this.background = background;
	}
}
