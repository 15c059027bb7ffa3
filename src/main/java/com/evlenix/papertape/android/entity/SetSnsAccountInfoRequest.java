/*
 * Sends four social account strings to the user host. Each setter turns null into an empty string,
 * then escapes backslashes and double quotes, so the stored value differs from the input whenever
 * it holds those characters.
 */
package com.evlenix.papertape.android.entity;

import com.evlenix.papertape.android.service.ServiceClient;

@RouteAttr(hostType = ServiceClient.HOST_TYPE.USER, url = "/user/set_user_sns_account_info")
public class SetSnsAccountInfoRequest extends BaseEntity {

	private String tencent;
	private String sina;
	private String douban;
	private String renren;

	public String getTencent() {
		return tencent;
	}

	public void setTencent(String tencent) {
		if (tencent == null) {
			tencent = "";
		}
		// Backslashes are doubled before quotes are escaped, because the other order would double
		// the backslash just added in front of each quote. For example, a"b\c becomes a"b\\c and
		// then a\"b\\c.
		tencent = tencent.replace("\\", "\\\\").replace("\"", "\\\"");
		this.tencent = tencent;
	}

	public String getSina() {
		return sina;
	}

	public void setSina(String sina) {
		if (sina == null) {
			sina = "";
		}
		sina = sina.replace("\\", "\\\\").replace("\"", "\\\"");
		this.sina = sina;
	}

	public String getDouban() {
		return douban;
	}

	public void setDouban(String douban) {
		if (douban == null) {
			douban = "";
		}
		douban = douban.replace("\\", "\\\\").replace("\"", "\\\"");
		this.douban = douban;
	}

	public String getRenren() {
		return renren;
	}

	public void setRenren(String renren) {
		if (renren == null) {
			renren = "";
		}
		renren = renren.replace("\\", "\\\\").replace("\"", "\\\"");
		this.renren = renren;
	}

}
