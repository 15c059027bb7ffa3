/*
 * Request entity whose target path on the USER host depends on the kind of school being picked.
 * The RouteAttr names the college path. updateSchoolUrl can overwrite the inherited ServerUrl with
 * one of four province-lookup paths, chosen by the *_TEXT labels. UserSettingEditSchoolSaveRequest
 * matches against these same labels.
 */
package com.evlenix.papertape.android.entity;

import com.evlenix.papertape.android.service.ServiceClient;
import com.evlenix.papertape.android.util.TextUtils;

@RouteAttr(hostType = ServiceClient.HOST_TYPE.USER, url = UserSettingEditSchoolProvinceRequest.COLLEGE_URL)
public class UserSettingEditSchoolProvinceRequest extends BaseEntity {

    public final static String COLLEGE_TEXT = "大学";
    public final static String COLLEGE_URL = "/user/get_province_for_college";
    public final static String HIGH_SCHOOL_TEXT = "高中";
    public final static String HIGHT_SCHOOL_URL = "/user/get_province_for_high_school";
    public final static String MIDDLE_SCHOOL_TEXT = "中学";
    public final static String MIDDLE_SCHOOL_URL = "/user/get_province_for_middle_school";
    public final static String TECH_SCHOOL_TEXT = "中专/技校";
    public final static String TECH_SCHOOL_URL = "/user/get_province_for_tech_school";

    /**
     * Compares schoolType with each label in turn. For example, HIGH_SCHOOL_TEXT sets ServerUrl to
     * HIGHT_SCHOOL_URL. A value that matches no label leaves ServerUrl as it was.
     */
    public void updateSchoolUrl(String schoolType) {
        if (TextUtils.equals(COLLEGE_TEXT, schoolType)) {
            this.ServerUrl = COLLEGE_URL;
        } else if (TextUtils.equals(HIGH_SCHOOL_TEXT, schoolType)) {
            this.ServerUrl = HIGHT_SCHOOL_URL;
        } else if (TextUtils.equals(MIDDLE_SCHOOL_TEXT, schoolType)) {
            this.ServerUrl = MIDDLE_SCHOOL_URL;
        } else if (TextUtils.equals(TECH_SCHOOL_TEXT, schoolType)) {
            this.ServerUrl = TECH_SCHOOL_URL;
        }
    }

    public final static String[] DIRECT_CITIES = {"北京", "上海", "天津", "重庆", "香港", "澳门"};
}
