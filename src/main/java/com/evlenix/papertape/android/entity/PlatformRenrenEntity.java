/*
 * Models a Renren user profile as a tree of plain beans. The top object holds a name, one
 * basic-information node and two lists: education entries and avatars. The basic node holds a sex
 * string and a hometown node made of province and city. No accessor checks, copies or defaults
 * anything, so every node and list can be null until it is set, and callers walking the tree must
 * check each link themselves.
 */
package com.evlenix.papertape.android.entity;

import java.util.List;

/**
 * 人人网用户信息
 */
public class PlatformRenrenEntity extends BaseEntity {

	private String name;

	/**
	 * Null until set; reaching the city takes getBasicInformation().getHomeTown().getCity(), and
	 * either link on the way can be null.
	 */
	private RenrenBasicInformation basicInformation;

	/**
	 * The setter keeps the caller's list itself, not a copy, so later changes to that list show
	 * through this getter.
	 */
	private List<RenrenEducation> education;

	/**
	 * Each entry carries its own size label, and nothing here sets an order, so find an avatar by
	 * matching getSize() against a value such as "LARGE" rather than by index.
	 */
	private List<RenrenAvatar> avatar;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public RenrenBasicInformation getBasicInformation() {
		return basicInformation;
	}

	public void setBasicInformation(RenrenBasicInformation basicInformation) {
		this.basicInformation = basicInformation;
	}

	public List<RenrenEducation> getEducation() {
		return education;
	}

	public void setEducation(List<RenrenEducation> education) {
		this.education = education;
	}

	public List<RenrenAvatar> getAvatar() {
		return avatar;
	}

	public void setAvatar(List<RenrenAvatar> avatar) {
		this.avatar = avatar;
	}

	public static class RenrenBasicInformation {

		/**
		 * "MALE" 或 "FEMALE"
		 */
		private String sex;

		private RenrenHomeTown homeTown;

		public String getSex() {
			return sex;
		}

		public void setSex(String sex) {
			this.sex = sex;
		}

		public RenrenHomeTown getHomeTown() {
			return homeTown;
		}

		public void setHomeTown(RenrenHomeTown homeTown) {
			this.homeTown = homeTown;
		}

	}

	public static class RenrenHomeTown {

		private String province;

		private String city;

		public String getProvince() {
			return province;
		}

		public void setProvince(String province) {
			this.province = province;
		}

		public String getCity() {
			return city;
		}

		public void setCity(String city) {
			this.city = city;
		}

	}

	public static class RenrenEducation {

		private String name;

		/**
		 * 例如 "COLLEGE"
		 */
		private String educationBackground;

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getEducationBackground() {
			return educationBackground;
		}

		public void setEducationBackground(String educationBackground) {
			this.educationBackground = educationBackground;
		}

	}

	public static class RenrenAvatar {

		/**
		 * 例如 "HEAD", "LARGE"
		 */
		private String size;

		private String url;

		public String getSize() {
			return size;
		}

		public void setSize(String size) {
			this.size = size;
		}

		public String getUrl() {
			return url;
		}

		public void setUrl(String url) {
			this.url = url;
		}

	}
}
