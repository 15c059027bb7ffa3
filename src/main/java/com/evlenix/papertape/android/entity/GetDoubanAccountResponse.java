package com.evlenix.papertape.android.entity;

/**
 * 应用公用的豆瓣账号
 */
public class GetDoubanAccountResponse extends BaseEntity {

	/**
	 * App-wide Douban account, as exported by PlatformDb.exportData()
	 */
	private String token;

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}
}
