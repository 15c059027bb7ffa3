/*
 * Request entity posting raw avatar image bytes to /user/set_user_avatar. The accessors pass the
 * same array reference in and out without copying it.
 */
package com.evlenix.papertape.android.entity;

import com.evlenix.papertape.android.service.ServiceClient;

@RouteAttr(hostType = ServiceClient.HOST_TYPE.USER, url = "/user/set_user_avatar")
public class UserSettingUpdateAvatarRequest extends BaseEntity {
    /**
     * 上传的字节流图片数据
     */
    private byte[] uavatar;

    public byte[] getUavatar() {
        return uavatar;
    }

    public void setUavatar(byte[] uavatar) {
        this.uavatar = uavatar;
    }
}
