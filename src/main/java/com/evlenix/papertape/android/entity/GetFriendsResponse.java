/*
 * Holds the friends returned for a GetFriendsRequest as ContactEntity items; the list stays null
 * until set.
 */
package com.evlenix.papertape.android.entity;

import java.util.List;

/**
 * 好友列表
 */
public class GetFriendsResponse extends BaseEntity {

	/**
	 * 自请求的updateTime以来有变化的好友
	 */
	private List<ContactEntity> list;

	public List<ContactEntity> getList() {
		return list;
	}

	public void setList(List<ContactEntity> list) {
		this.list = list;
	}
}
