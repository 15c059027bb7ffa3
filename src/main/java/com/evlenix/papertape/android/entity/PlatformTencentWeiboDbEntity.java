/*
 * Carries a single name string with a plain getter and setter and no logic.
 */
package com.evlenix.papertape.android.entity;

/**
 * 腾讯微博PlatformDb导出数据中用到的字段
 */
public class PlatformTencentWeiboDbEntity extends BaseEntity {

	private String name;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
