/*
 * Holds one Douban book: id, title, authors, cover images and rating. The images and rating are
 * nested static holder classes, and any of these fields can be null if never set.
 */
package com.evlenix.papertape.android.entity;

import java.util.List;

/**
 * 豆瓣图书（冒泡）
 */
public class DoubanBookEntity extends BaseEntity {

	private String id;

	private String title;

	/**
	 * A list, because one book can have several authors.
	 */
	private List<String> author;

	private DoubanBookImages images;

	private DoubanBookRating rating;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public List<String> getAuthor() {
		return author;
	}

	public void setAuthor(List<String> author) {
		this.author = author;
	}

	public DoubanBookImages getImages() {
		return images;
	}

	public void setImages(DoubanBookImages images) {
		this.images = images;
	}

	public DoubanBookRating getRating() {
		return rating;
	}

	public void setRating(DoubanBookRating rating) {
		this.rating = rating;
	}

	/**
	 * The same cover at three sizes, each a separate string.
	 */
	public static class DoubanBookImages {

		private String small;

		private String medium;

		private String large;

		public String getSmall() {
			return small;
		}

		public void setSmall(String small) {
			this.small = small;
		}

		public String getMedium() {
			return medium;
		}

		public void setMedium(String medium) {
			this.medium = medium;
		}

		public String getLarge() {
			return large;
		}

		public void setLarge(String large) {
			this.large = large;
		}

	}

	public static class DoubanBookRating {

		/**
		 * 十分制
		 */
		private String average;

		/**
		 * Count of raters behind the average. The movie rating holder has no such field.
		 */
		private int numRaters;

		public String getAverage() {
			return average;
		}

		public void setAverage(String average) {
			this.average = average;
		}

		public int getNumRaters() {
			return numRaters;
		}

		public void setNumRaters(int numRaters) {
			this.numRaters = numRaters;
		}

	}
}
