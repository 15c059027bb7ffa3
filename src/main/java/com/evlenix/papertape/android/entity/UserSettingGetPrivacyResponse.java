/*
 * Response entity holding five privacy settings: mobileSearchable, idSearchable, rejectPaper,
 * recommendFriends and checkMeAll. Each is a string with a plain getter and setter. The field
 * names match UserSettingSetPrivacyRequest one for one, so values read here can be written back
 * through the setter of the same name.
 */
package com.evlenix.papertape.android.entity;

public class UserSettingGetPrivacyResponse extends BaseEntity {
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
