/*
 * Wraps one game search result as a list of ShowUpGameEntity items behind a plain getter and
 * setter.
 */
package com.evlenix.papertape.android.entity;

import java.util.List;

/**
 * 游戏搜索结果
 */
public class ShowUpGameListEntity extends BaseEntity {

	private List<ShowUpGameEntity> items;

	public List<ShowUpGameEntity> getItems() {
		return items;
	}

	public void setItems(List<ShowUpGameEntity> items) {
		this.items = items;
	}
}
