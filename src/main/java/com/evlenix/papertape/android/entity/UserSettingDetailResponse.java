/*
 * Holds the user's detailed profile: avatar, birthday, nickname, signature, hometown, hobbies,
 * active place, a description and four lists of schools. College entries use CollegeInfo, which
 * records college, department and entrance year. High, technical and middle schools share
 * CommonSchoolInfo, which carries a school id instead of a department. Each list can hold several
 * schools, and the nested classes are static, so they can be built without an outer instance.
 */
package com.evlenix.papertape.android.entity;

import java.util.Date;
import java.util.List;

/**
 * 个人详细资料。学校列表的元素类型也被PersonalPageResponse和QuickChatDetailResponse使用。
 */
public class UserSettingDetailResponse extends BaseEntity {

	private String uavatar;

	/**
	 * Birthday is a Date, as in the brief profile.
	 */
	private Date birthday;

	private String nickname;

	private String signature;

	private String hometown;

	private String hobbies;

	private String activePlace;

	private String descript;

	/**
	 * College has its own element type because it records a department rather than a school id.
	 */
	private List<CollegeInfo> college;

	/**
	 * The three non-college lists share one element type, so a change to CommonSchoolInfo affects
	 * all of them.
	 */
	private List<CommonSchoolInfo> highSchool;

	private List<CommonSchoolInfo> techSchool;

	private List<CommonSchoolInfo> middleSchool;

	public String getUavatar() {
		return uavatar;
	}

	public void setUavatar(String uavatar) {
		this.uavatar = uavatar;
	}

	public Date getBirthday() {
		return birthday;
	}

	public void setBirthday(Date birthday) {
		this.birthday = birthday;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getSignature() {
		return signature;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	public String getHometown() {
		return hometown;
	}

	public void setHometown(String hometown) {
		this.hometown = hometown;
	}

	public String getHobbies() {
		return hobbies;
	}

	public void setHobbies(String hobbies) {
		this.hobbies = hobbies;
	}

	public String getActivePlace() {
		return activePlace;
	}

	public void setActivePlace(String activePlace) {
		this.activePlace = activePlace;
	}

	public String getDescript() {
		return descript;
	}

	public void setDescript(String descript) {
		this.descript = descript;
	}

	/**
	 * Returns the stored list itself, so edits made through it change this response.
	 */
	public List<CollegeInfo> getCollege() {
		return college;
	}

	public void setCollege(List<CollegeInfo> college) {
		this.college = college;
	}

	public List<CommonSchoolInfo> getHighSchool() {
		return highSchool;
	}

	public void setHighSchool(List<CommonSchoolInfo> highSchool) {
		this.highSchool = highSchool;
	}

	public List<CommonSchoolInfo> getTechSchool() {
		return techSchool;
	}

	public void setTechSchool(List<CommonSchoolInfo> techSchool) {
		this.techSchool = techSchool;
	}

	public List<CommonSchoolInfo> getMiddleSchool() {
		return middleSchool;
	}

	public void setMiddleSchool(List<CommonSchoolInfo> middleSchool) {
		this.middleSchool = middleSchool;
	}

	/**
	 * 大学：校名、院系、入学年份
	 */
	public static class CollegeInfo {

		private String college;

		/**
		 * Department name for the college in the same entry.
		 */
		private String dept;

		/**
		 * Entrance year as a string, as in the other profile classes.
		 */
		private String entranceYear;

		public String getCollege() {
			return college;
		}

		public void setCollege(String college) {
			this.college = college;
		}

		public String getDept() {
			return dept;
		}

		public void setDept(String dept) {
			this.dept = dept;
		}

		public String getEntranceYear() {
			return entranceYear;
		}

		public void setEntranceYear(String entranceYear) {
			this.entranceYear = entranceYear;
		}

	}

	/**
	 * 高中、中学或中专/技校：学校id、校名、入学年份
	 */
	public static class CommonSchoolInfo {

		/**
		 * School id as a string; college entries have no such id.
		 */
		private String schoolId;

		private String school;

		private String entranceYear;

		public String getSchoolId() {
			return schoolId;
		}

		public void setSchoolId(String schoolId) {
			this.schoolId = schoolId;
		}

		public String getSchool() {
			return school;
		}

		public void setSchool(String school) {
			this.school = school;
		}

		public String getEntranceYear() {
			return entranceYear;
		}

		public void setEntranceYear(String entranceYear) {
			this.entranceYear = entranceYear;
		}

	}
}
