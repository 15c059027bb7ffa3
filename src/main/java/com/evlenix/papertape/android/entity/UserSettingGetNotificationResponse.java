/*
 * Response entity holding three notification switches as strings (voiceOpen, tempMsgOpen and
 * shakeOpen) with plain accessors. The names match UserSettingSetNotificationRequest, so each
 * fetched value can be copied to the setter of the same name.
 */
package com.evlenix.papertape.android.entity;

public class UserSettingGetNotificationResponse extends BaseEntity {
    private String voiceOpen;
    private String tempMsgOpen;
    private String shakeOpen;

    public String getVoiceOpen() {
        return voiceOpen;
    }

    public void setVoiceOpen(String voiceOpen) {
        this.voiceOpen = voiceOpen;
    }

    public String getTempMsgOpen() {
        return tempMsgOpen;
    }

    public void setTempMsgOpen(String tempMsgOpen) {
        this.tempMsgOpen = tempMsgOpen;
    }

    public String getShakeOpen() {
        return shakeOpen;
    }

    public void setShakeOpen(String shakeOpen) {
        this.shakeOpen = shakeOpen;
    }
    
}
