/*
 * Fetches a list of schools from the user host for one province, city and area. The path starts as
 * the high-school path named in the annotation. updateSchoolUrl overwrites the inherited ServerUrl
 * with one of the three path constants, picked by a school-type label.
 */
package com.evlenix.papertape.android.entity;

import com.evlenix.papertape.android.service.ServiceClient;
import com.evlenix.papertape.android.util.TextUtils;

/**
 * 按省、市、区获取高中、中学或中专/技校的列表。注解中的地址为高中，
 * updateSchoolUrl按学校类型改为其余两种。
 */
@RouteAttr(hostType = ServiceClient.HOST_TYPE.USER, url = UserSettingEditSchoolHighSchoolRequest.HIGH_SCHOOL_URL)
public class UserSettingEditSchoolHighSchoolRequest extends BaseEntity {

	/**
	 * HIGH_SCHOOL_URL is also the annotation's url, so the default path and the high-school switch
	 * target are one string.
	 */
	public static final String HIGH_SCHOOL_URL = "/user/get_high_school";
	public static final String MIDDLE_SCHOOL_URL = "/user/get_middle_school";
	public static final String TECH_SCHOOL_URL = "/user/get_tech_school";

	private String province;

	private String city;

	private String area;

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

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

	/**
	 * Uses the same labels as the province, city and district requests. Any other label leaves
	 * ServerUrl as it was.
	 */
	public void updateSchoolUrl(String schoolType) {
		// The labels are tried in order with TextUtils.equals. For example, "中专/技校" fails the
		// first two tests and sets TECH_SCHOOL_URL.
		if (TextUtils.equals("高中", schoolType))
			ServerUrl = HIGH_SCHOOL_URL;
		else if (TextUtils.equals("中学", schoolType))
			ServerUrl = MIDDLE_SCHOOL_URL;
		else if (TextUtils.equals("中专/技校", schoolType))
			ServerUrl = TECH_SCHOOL_URL;
	}
}
