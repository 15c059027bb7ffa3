/*
 * Response entity holding the user's paper number, avatar, nickname and signature. The avatar and
 * nickname setters also pass each value to ServiceClient before storing it. So filling in this
 * object pushes those two values into ServiceClient as a side effect, while the other two setters
 * only store.
 */
package com.evlenix.papertape.android.entity;

import com.evlenix.papertape.android.service.ServiceClient;

public class UserSettingFragmentResponse extends BaseEntity {
    private String paperNo;
    private String uavatar;
    private String nickName;
    private String signature;

    public String getPaperNo() {
        return paperNo;
    }

    public void setPaperNo(String paperNo) {
        this.paperNo = paperNo;
    }

    public String getUavatar() {
        return uavatar;
    }

    public void setUavatar(String uavatar) {
        ServiceClient.setUserAvatar(uavatar);
        this.uavatar = uavatar;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        ServiceClient.setUserNickName(nickName);
        this.nickName = nickName;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }
}
