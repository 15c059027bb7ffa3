/*
 * One entry of the district list, holding just the district name as a string.
 */
package com.evlenix.papertape.android.entity;

/**
 * 区县列表中的一项
 */
public class UserSettingEditSchoolDistrictResponse extends BaseEntity {

	private String district;

	public String getDistrict() {
		return district;
	}

	public void setDistrict(String district) {
		this.district = district;
	}
}
