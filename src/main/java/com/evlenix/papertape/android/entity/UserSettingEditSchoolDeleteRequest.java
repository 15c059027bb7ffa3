/*
 * Removes one school entry from the user's profile, using schoolId and a separate college string.
 * The annotation's url is the college removal path, and updateSchoolUrl replaces it according to
 * the school kind.
 */
package com.evlenix.papertape.android.entity;

import com.evlenix.papertape.android.service.ServiceClient;
import com.evlenix.papertape.android.util.TextUtils;

@RouteAttr(hostType = ServiceClient.HOST_TYPE.USER, url = "/user/remove_user_college")
public class UserSettingEditSchoolDeleteRequest extends BaseEntity {

	public static final String HIGHT_SCHOOL_URL = "/user/remove_user_high_school";
	public static final String TECH_SCHOOL_URL = "/user/remove_user_tech_school";
	public static final String MIDDLE_SCHOOL_URL = "/user/remove_user_middle_school";
	public static final String COLLEGE_URL = "/user/remove_user_college";

	private String college;

	private String schoolId;

	public String getCollege() {
		return college;
	}

	public void setCollege(String college) {
		this.college = college;
	}

	public String getSchoolId() {
		return schoolId;
	}

	public void setSchoolId(String schoolId) {
		this.schoolId = schoolId;
	}

	/**
	 * Uses the same label matching as the city request: 大学 selects COLLEGE_URL, 高中
	 * HIGHT_SCHOOL_URL, 中学 MIDDLE_SCHOOL_URL and 中专/技校 TECH_SCHOOL_URL. Any other label selects
	 * HIGHT_SCHOOL_URL, not the annotation's college path.
	 */
	public void updateSchoolUrl(String schoolType) {
		if (TextUtils.equals("大学", schoolType))
			ServerUrl = COLLEGE_URL;
		else if (TextUtils.equals("高中", schoolType))
			ServerUrl = HIGHT_SCHOOL_URL;
		else if (TextUtils.equals("中学", schoolType))
			ServerUrl = MIDDLE_SCHOOL_URL;
		else if (TextUtils.equals("中专/技校", schoolType))
			ServerUrl = TECH_SCHOOL_URL;
		else
			ServerUrl = HIGHT_SCHOOL_URL;
	}
}
