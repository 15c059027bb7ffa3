/*
 * Asks the user host for the cities in province that have schools of a chosen kind. There is one
 * path constant for each school kind, and updateSchoolUrl chooses among them.
 */
package com.evlenix.papertape.android.entity;

import com.evlenix.papertape.android.service.ServiceClient;
import com.evlenix.papertape.android.util.TextUtils;

@RouteAttr(hostType = ServiceClient.HOST_TYPE.USER, url = "/user/get_city_for_high_school")
public class UserSettingEditSchoolCityRequest extends BaseEntity {

	public static final String HIGHT_SCHOOL_URL = "/user/get_city_for_high_school";
	public static final String TECH_SCHOOL_URL = "/user/get_city_for_tech_school";
	public static final String MIDDLE_SCHOOL_URL = "/user/get_city_for_middle_school";
	public static final String COLLEGE_URL = "/user/get_city_for_college";

	private String province;

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	

	/**
	 * Sets the inherited ServerUrl by matching schoolType against the exact labels 大学, 高中, 中学 and
	 * 中专/技校. Any other value falls back to the high school path, which is also the annotation's
	 * url, so an unknown label gives the same path as never calling this method.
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
