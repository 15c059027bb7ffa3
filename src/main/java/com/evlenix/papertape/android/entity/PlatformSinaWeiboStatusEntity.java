/*
 * Models one Sina Weibo status: creation-time text, an author, body text, attached pictures and an
 * optional retweeted status. Because the retweet has the same type, the structure can nest. The
 * getters for the picture list and the author create an empty value on first read when the field
 * is null. The other getters return their fields as stored.
 */
package com.evlenix.papertape.android.entity;

import java.util.ArrayList;
import java.util.List;

public class PlatformSinaWeiboStatusEntity extends BaseEntity {

	private String created_at;

	private PlatformSinaWeiboTimeLineEntity.SinaWeiboAuthor user;

	private String text;

	private List<SinaWeiboPicture> pic_urls;

	/**
	 * Same type as the enclosing class, so a retweet can itself hold a retweet;
	 * getRetweeted_status returns null when there is none.
	 */
	private PlatformSinaWeiboStatusEntity retweeted_status;

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public List<SinaWeiboPicture> getPic_urls() {
		// The new list is stored in the field, so items added through the returned list persist on
		// later reads.
		if (pic_urls == null) {
			pic_urls = new ArrayList<SinaWeiboPicture>();
		}
		return pic_urls;
	}

	public void setPic_urls(List<SinaWeiboPicture> pic_urls) {
		this.pic_urls = pic_urls;
	}

	public PlatformSinaWeiboStatusEntity getRetweeted_status() {
		return retweeted_status;
	}

	public void setRetweeted_status(PlatformSinaWeiboStatusEntity retweeted_status) {
		this.retweeted_status = retweeted_status;
	}

	public String getCreated_at() {
		return created_at;
	}

	public void setCreated_at(String created_at) {
		this.created_at = created_at;
	}

	public PlatformSinaWeiboTimeLineEntity.SinaWeiboAuthor getUser() {
		// A blank author is created and kept on first read, so getUser never returns null. Calling
		// setUser(null) clears the author only until the next read.
		if (user == null) {
			user = new PlatformSinaWeiboTimeLineEntity.SinaWeiboAuthor();
		}
		return user;
	}

	public void setUser(PlatformSinaWeiboTimeLineEntity.SinaWeiboAuthor user) {
		this.user = user;
	}

	/**
	 * Holds two picture address strings, at two sizes, for one attachment.
	 */
	public static class SinaWeiboPicture {
		private String thumbnail_pic;

		private String large_pic;

		public String getThumbnail_pic() {
			return thumbnail_pic;
		}

		public void setThumbnail_pic(String thumbnail_pic) {
			this.thumbnail_pic = thumbnail_pic;
		}

		public String getLarge_pic() {
			return large_pic;
		}

		public void setLarge_pic(String large_pic) {
			this.large_pic = large_pic;
		}

	}
}
