/*
 * Field-less BaseEntity subclass whose RouteAttr binds it to /user/get_hometown_json on the USER
 * host.
 */
package com.evlenix.papertape.android.entity;

import com.evlenix.papertape.android.service.ServiceClient;

@RouteAttr(hostType = ServiceClient.HOST_TYPE.USER, url = "/user/get_hometown_json")
public class UserSettingHometownRequest extends BaseEntity {

}
