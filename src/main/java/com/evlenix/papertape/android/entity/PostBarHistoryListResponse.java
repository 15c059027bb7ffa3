package com.evlenix.papertape.android.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的帖子或我的回帖。A null list becomes a stored empty list, since the caller adds it
 * without a null check.
 */
public class PostBarHistoryListResponse extends BaseEntity {

	private List<PostBarHistoryEntity> list;

	public List<PostBarHistoryEntity> getList() {
		if (list == null) {
			list = new ArrayList<PostBarHistoryEntity>();
		}
		return list;
	}

	public void setList(List<PostBarHistoryEntity> list) {
		this.list = list;
	}
}
