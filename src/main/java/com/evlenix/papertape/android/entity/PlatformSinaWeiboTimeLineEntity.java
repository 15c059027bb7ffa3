/*
 * Wraps a timeline as one list of status entities, null until set, and nests a small author bean
 * that holds only a name.
 */
package com.evlenix.papertape.android.entity;

import java.util.List;

/**
 * 新浪微博时间线
 */
public class PlatformSinaWeiboTimeLineEntity extends BaseEntity {

	/**
	 * The setter stores the given list itself, not a copy.
	 */
	private List<PlatformSinaWeiboStatusEntity> statuses;

	public List<PlatformSinaWeiboStatusEntity> getStatuses() {
		return statuses;
	}

	public void setStatuses(List<PlatformSinaWeiboStatusEntity> statuses) {
		this.statuses = statuses;
	}

	/**
	 * 微博作者
	 */
	public static class SinaWeiboAuthor {

		private String name;

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

	}
}
