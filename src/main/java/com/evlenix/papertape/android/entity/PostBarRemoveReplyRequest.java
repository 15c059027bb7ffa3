/*
 * Carries a reply id and a barFlag, and RouteAttr points it at /user/remove_reply on the USER
 * host. As primitives, both fields read 0 until set.
 */
package com.evlenix.papertape.android.entity;

import com.evlenix.papertape.android.service.ServiceClient;

/**
 * 删除楼层里的一条回复
 */
@RouteAttr(hostType = ServiceClient.HOST_TYPE.USER, url = "/user/remove_reply")
public class PostBarRemoveReplyRequest extends BaseEntity {

	private long replyId;

	private int barFlag;

	public long getReplyId() {
		return replyId;
	}

	public void setReplyId(long replyId) {
		this.replyId = replyId;
	}

	public int getBarFlag() {
		return barFlag;
	}

	public void setBarFlag(int barFlag) {
		this.barFlag = barFlag;
	}
}
