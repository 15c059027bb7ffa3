/*
 * Response entity with three string fields, mobile, paper_no and email. Each has a plain getter
 * and setter named after the field exactly as written.
 */
package com.evlenix.papertape.android.entity;

public class UserSettingGearAccountResponse extends BaseEntity {
    private String mobile;
    private String paper_no;
    private String email;
    
    public String getMobile() {
        return mobile;
    }
    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
    
    public String getPaper_no() {
        return paper_no;
    }
    public void setPaper_no(String paper_no) {
        this.paper_no = paper_no;
    }
    public String getEmail() {
        return email;
    }
    public void setEmail(String email) {
        this.email = email;
    }
}
