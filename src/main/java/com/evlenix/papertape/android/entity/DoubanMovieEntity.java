/*
 * Holds one Douban movie: id, title, directors, cast, poster images, rating and the number of
 * people who have seen it. Directors and cast share the celebrity holder, which keeps only a name.
 */
package com.evlenix.papertape.android.entity;

import java.util.List;

/**
 * 豆瓣电影（冒泡）
 */
public class DoubanMovieEntity extends BaseEntity {

	private String id;

	private String title;

	private List<DoubanMovieCelebrity> directors;

	private List<DoubanMovieCelebrity> casts;

	private DoubanMovieImages images;

	private DoubanMovieRating rating;

	/**
	 * 看过的人数
	 */
	private int collect_count;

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

	public List<DoubanMovieCelebrity> getDirectors() {
		return directors;
	}

	public void setDirectors(List<DoubanMovieCelebrity> directors) {
		this.directors = directors;
	}

	public List<DoubanMovieCelebrity> getCasts() {
		return casts;
	}

	public void setCasts(List<DoubanMovieCelebrity> casts) {
		this.casts = casts;
	}

	public DoubanMovieImages getImages() {
		return images;
	}

	public void setImages(DoubanMovieImages images) {
		this.images = images;
	}

	public DoubanMovieRating getRating() {
		return rating;
	}

	public void setRating(DoubanMovieRating rating) {
		this.rating = rating;
	}

	public int getCollect_count() {
		return collect_count;
	}

	public void setCollect_count(int collect_count) {
		this.collect_count = collect_count;
	}

	/**
	 * The same poster at three sizes, each a separate string.
	 */
	public static class DoubanMovieImages {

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

	/**
	 * Holds only a name, and is used for both the directors list and the cast list.
	 */
	public static class DoubanMovieCelebrity {

		private String name;

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

	}

	/**
	 * Carries only the average, unlike the book rating, which also counts raters.
	 */
	public static class DoubanMovieRating {

		/**
		 * 十分制
		 */
		private String average;

		public String getAverage() {
			return average;
		}

		public void setAverage(String average) {
			this.average = average;
		}

	}
}
