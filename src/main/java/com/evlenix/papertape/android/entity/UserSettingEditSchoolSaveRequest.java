/*
 * Request entity that sends the school the user chose (school id, department, entrance year and
 * college text) to one of four edit paths on the USER host. The RouteAttr names the college path.
 * updateSchoolUrl switches ServerUrl using the *_TEXT labels defined on
 * UserSettingEditSchoolProvinceRequest, so the label used for the province step also selects the
 * matching save path here.
 */
package com.evlenix.papertape.android.entity;

import com.evlenix.papertape.android.service.ServiceClient;
import com.evlenix.papertape.android.util.TextUtils;

@RouteAttr(hostType = ServiceClient.HOST_TYPE.USER, url = UserSettingEditSchoolSaveRequest.COLLEGE_URL)
public class UserSettingEditSchoolSaveRequest extends BaseEntity {
    public final static String COLLEGE_URL = "/user/edit_user_college";
    public final static String HIGHT_SCHOOL_URL = "/user/edit_user_high_school";
    public final static String MIDDLE_SCHOOL_URL = "/user/edit_user_middle_school";
    public final static String TECH_SCHOOL_URL = "/user/edit_user_tech_school";
    
    
    /**
     * All four values are kept as strings, the entrance year included, and the setters store them
     * without any checks.
     */
    private String college;
    private String dept;
    private String entranceYear;
    private String schoolId;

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

    public String getSchoolId() {
        return schoolId;
    }

    public void setSchoolId(String schoolId) {
        this.schoolId = schoolId;
    }
    
    /**
     * A label that is not in this chain leaves ServerUrl untouched. So a label added only to the
     * province request keeps the previous save path here.
     */
    public void updateSchoolUrl(String schoolType) {
        if (TextUtils.equals(UserSettingEditSchoolProvinceRequest.COLLEGE_TEXT, schoolType)) {
            this.ServerUrl = COLLEGE_URL;
        } else if (TextUtils.equals(UserSettingEditSchoolProvinceRequest.HIGH_SCHOOL_TEXT, schoolType)) {
            this.ServerUrl = HIGHT_SCHOOL_URL;
        } else if (TextUtils.equals(UserSettingEditSchoolProvinceRequest.MIDDLE_SCHOOL_TEXT, schoolType)) {
            this.ServerUrl = MIDDLE_SCHOOL_URL;
        } else if (TextUtils.equals(UserSettingEditSchoolProvinceRequest.TECH_SCHOOL_TEXT, schoolType)) {
            this.ServerUrl = TECH_SCHOOL_URL;
        }
    }
}
