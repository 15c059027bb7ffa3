/*
 * One entry of the province list, holding just the province name as a string.
 */
package com.evlenix.papertape.android.entity;

/**
 * 省份列表中的一项
 */
public class UserSettingEditSchoolProvinceResponse extends BaseEntity {

	private String province;

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}
}
