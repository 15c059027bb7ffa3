/*
 * Holds only the weibo field from exported Douban PlatformDb data.
 */
package com.evlenix.papertape.android.entity;

/**
 * 豆瓣PlatformDb导出数据中用到的字段
 */
public class PlatformDoubanDbEntity extends BaseEntity {

	private String weibo;

	public String getWeibo() {
		return weibo;
	}

	public void setWeibo(String weibo) {
		this.weibo = weibo;
	}
}
