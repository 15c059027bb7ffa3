/*
 * Models a Douban status with its title, text, creation time, author, pictures and attachments,
 * plus an optional reshared status that nests another status of the same type. The getters for
 * user, pic_urls, attachments and each attachment's media create an empty object on first access,
 * so chained calls need no null checks, and items added to a returned list change the entity
 * itself. reshared_status and the plain string fields get no default and may be null.
 */
package com.evlenix.papertape.android.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 豆瓣广播
 */
public class PlatformDoubanStatusEntity extends BaseEntity {

	private String title;

	private String text;

	/**
	 * Creation time kept as the raw string; nothing here parses it.
	 */
	private String created_at;

	private DoubanUser user;

	/**
	 * PlatformDoubanAdapter adds pictures taken from the attachments to this list.
	 */
	private List<DoubanPicture> pic_urls;

	private List<DoubanAttachments> attachments;

	/**
	 * The status this one reshares, or null.
	 */
	private PlatformDoubanStatusEntity reshared_status;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getCreated_at() {
		return created_at;
	}

	public void setCreated_at(String created_at) {
		this.created_at = created_at;
	}

	public DoubanUser getUser() {
		// The first call stores a new empty DoubanUser, so getUser never returns null, though
		// getScreen_name on that default user does.
		if (user == null) {
			user = new DoubanUser();
		}
		return user;
	}

	public void setUser(DoubanUser user) {
		this.user = user;
	}

	public List<DoubanPicture> getPic_urls() {
		// The new list is stored in the field, not just returned, so items appended through the
		// getter stay in the entity for later calls.
		if (pic_urls == null) {
			pic_urls = new ArrayList<DoubanPicture>();
		}
		return pic_urls;
	}

	public void setPic_urls(List<DoubanPicture> pic_urls) {
		this.pic_urls = pic_urls;
	}

	public List<DoubanAttachments> getAttachments() {
		// Same lazy default as pic_urls, so a missing attachments array reads as an empty list.
		if (attachments == null) {
			attachments = new ArrayList<DoubanAttachments>();
		}
		return attachments;
	}

	public void setAttachments(List<DoubanAttachments> attachments) {
		this.attachments = attachments;
	}

	/**
	 * No default here: null means the status reshares nothing, so code walking through nested
	 * reshared statuses stops when it reaches null.
	 */
	public PlatformDoubanStatusEntity getReshared_status() {
		return reshared_status;
	}

	public void setReshared_status(PlatformDoubanStatusEntity reshared_status) {
		this.reshared_status = reshared_status;
	}

	/**
	 * 广播的作者
	 */
	public static class DoubanUser {

		/**
		 * Author's display name, the only author field this class keeps.
		 */
		private String screen_name;

		public String getScreen_name() {
			return screen_name;
		}

		public void setScreen_name(String screen_name) {
			this.screen_name = screen_name;
		}

	}

	/**
	 * Two sizes of one picture, thumbnail and large, stored as address strings.
	 */
	public static class DoubanPicture {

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

	/**
	 * One attachment of a status with a title, a description and its media list.
	 */
	public static class DoubanAttachments {

		private String title;

		private String description;

		private List<DoubanMedia> media;

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public String getDescription() {
			return description;
		}

		public void setDescription(String description) {
			this.description = description;
		}

		public List<DoubanMedia> getMedia() {
			// Created on first access like the outer lists, so iterating the media of an
			// attachment without any yields nothing instead of failing.
			if (media == null) {
				media = new ArrayList<DoubanMedia>();
			}
			return media;
		}

		public void setMedia(List<DoubanMedia> media) {
			this.media = media;
		}

	}

	/**
	 * One media item of an attachment; src holds its source address.
	 */
	public static class DoubanMedia {

		private String src;

		public String getSrc() {
			return src;
		}

		public void setSrc(String src) {
			this.src = src;
		}

	}
}
