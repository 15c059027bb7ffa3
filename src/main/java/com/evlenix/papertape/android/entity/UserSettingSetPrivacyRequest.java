/*
 * Request entity sent to /user/set_privacy on the USER host with five privacy settings:
 * mobileSearchable, idSearchable, rejectPaper, recommendFriends and checkMeAll. Each is a string
 * that its setter stores unchecked. Each name matches a field in UserSettingGetPrivacyResponse, so
 * values read from that response can be sent back unchanged.
 */
package com.evlenix.papertape.android.entity;

import com.evlenix.papertape.android.service.ServiceClient;

@RouteAttr(hostType = ServiceClient.HOST_TYPE.USER, url = "/user/set_privacy")
public class UserSettingSetPrivacyRequest extends BaseEntity {

    /**
     * Any field whose setter is never called stays null.
     */
    private String mobileSearchable;
    private String idSearchable;
    private String rejectPaper;
    private String recommendFriends;
    private String checkMeAll;
    
    public String getMobileSearchable() {
        return mobileSearchable;
    }
    public void setMobileSearchable(String mobileSearchable) {
        this.mobileSearchable = mobileSearchable;
    }
    public String getIdSearchable() {
        return idSearchable;
    }
    public void setIdSearchable(String idSearchable) {
        this.idSearchable = idSearchable;
    }
    public String getRejectPaper() {
        return rejectPaper;
    }
    public void setRejectPaper(String rejectPaper) {
        this.rejectPaper = rejectPaper;
    }
    public String getRecommendFriends() {
        return recommendFriends;
    }
    public void setRecommendFriends(String recommendFriends) {
        this.recommendFriends = recommendFriends;
    }
    public String getCheckMeAll() {
        return checkMeAll;
    }
    public void setCheckMeAll(String checkMeAll) {
        this.checkMeAll = checkMeAll;
    }
    
}
