/*
 * Holds the member list of one timing chat as QuickChatMemberEntity items behind a plain getter
 * and setter.
 */
package com.evlenix.papertape.android.entity;

import java.util.List;

/**
 * 闪聊成员列表
 */
public class QuickChatMemberResponse extends BaseEntity {

	private List<QuickChatMemberEntity> users;

	public List<QuickChatMemberEntity> getUsers() {
		return users;
	}

	public void setUsers(List<QuickChatMemberEntity> users) {
		this.users = users;
	}
}
