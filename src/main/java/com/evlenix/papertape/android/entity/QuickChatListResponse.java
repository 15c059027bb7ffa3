/*
 * Wraps one page of nearby timing-chat groups as a list of QuickChatEntity items behind a plain
 * getter and setter.
 */
package com.evlenix.papertape.android.entity;

import java.util.List;

/**
 * 附近的闪聊列表
 */
public class QuickChatListResponse extends BaseEntity {

	/**
	 * 空列表表示没有更多
	 */
	private List<QuickChatEntity> groups;

	public List<QuickChatEntity> getGroups() {
		return groups;
	}

	public void setGroups(List<QuickChatEntity> groups) {
		this.groups = groups;
	}
}
