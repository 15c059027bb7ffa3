/*
 * Asks the user host for the areas within province and city that have high, middle or tech
 * schools. Unlike the city and delete requests, it has no college path constant.
 */
package com.evlenix.papertape.android.entity;

import com.evlenix.papertape.android.service.ServiceClient;
import com.evlenix.papertape.android.util.TextUtils;

@RouteAttr(hostType = ServiceClient.HOST_TYPE.USER, url = "/user/get_area_for_high_school")
public class UserSettingEditSchoolDistrictRequest extends BaseEntity {

	public static final String HIGHT_SCHOOL_URL = "/user/get_area_for_high_school";
	public static final String TECH_SCHOOL_URL = "/user/get_area_for_tech_school";
	public static final String MIDDLE_SCHOOL_URL = "/user/get_area_for_middle_school";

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

	/**
	 * Matches 高中, 中学 and 中专/技校 to their paths. Any other value, 大学 included, leaves ServerUrl as
	 * it was instead of falling back to the high school path as the city and delete requests do.
	 */
	public void updateSchoolUrl(String schoolType) {
		if (TextUtils.equals("高中", schoolType))
			ServerUrl = HIGHT_SCHOOL_URL;
		else if (TextUtils.equals("中学", schoolType))
			ServerUrl = MIDDLE_SCHOOL_URL;
		else if (TextUtils.equals("中专/技校", schoolType))
			ServerUrl = TECH_SCHOOL_URL;

	}

}
