/*
 * Describes the latest version the server knows: its version number, an enabled flag, a title and
 * content text, and the package link.
 */
package com.evlenix.papertape.android.entity;

/**
 * 新版本信息
 */
public class UpdateResponse extends BaseEntity {

	/**
	 * 服务器上最新的版本号
	 */
	private int version;

	/**
	 * A plain boolean read through getEnabled rather than isEnabled; it stays false when unset.
	 */
	private boolean enabled;

	private String title;

	private String content;

	/**
	 * 安装包地址
	 */
	private String link;

	public int getVersion() {
		return version;
	}

	public void setVersion(int version) {
		this.version = version;
	}

	public boolean getEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	/**
	 * The link is a plain string; nothing here checks or opens it.
	 */
	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}
}
