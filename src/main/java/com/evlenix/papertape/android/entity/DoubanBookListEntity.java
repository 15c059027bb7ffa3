/*
 * Holds the list of books returned by a Douban book search. The list is null until set.
 */
package com.evlenix.papertape.android.entity;

import java.util.List;

/**
 * 豆瓣图书搜索结果
 */
public class DoubanBookListEntity extends BaseEntity {

	private List<DoubanBookEntity> books;

	public List<DoubanBookEntity> getBooks() {
		return books;
	}

	public void setBooks(List<DoubanBookEntity> books) {
		this.books = books;
	}
}
