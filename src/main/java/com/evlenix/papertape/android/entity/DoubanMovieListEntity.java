/*
 * Wraps the subjects list of a Douban movie search result as DoubanMovieEntity items; the list
 * stays null until set.
 */
package com.evlenix.papertape.android.entity;

import java.util.List;

/**
 * 豆瓣电影搜索结果
 */
public class DoubanMovieListEntity extends BaseEntity {

	private List<DoubanMovieEntity> subjects;

	public List<DoubanMovieEntity> getSubjects() {
		return subjects;
	}

	public void setSubjects(List<DoubanMovieEntity> subjects) {
		this.subjects = subjects;
	}
}
