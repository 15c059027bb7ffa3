/*
 * Request entity sent to /user/set_msg_notice on the USER host, carrying the three notification
 * switches voiceOpen, tempMsgOpen and shakeOpen as strings. The setters store values without
 * checks, so the caller decides what string form each switch takes.
 */
package com.evlenix.papertape.android.entity;

import com.evlenix.papertape.android.service.ServiceClient;

@RouteAttr(hostType = ServiceClient.HOST_TYPE.USER, url = "/user/set_msg_notice")
public class UserSettingSetNotificationRequest extends BaseEntity {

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
