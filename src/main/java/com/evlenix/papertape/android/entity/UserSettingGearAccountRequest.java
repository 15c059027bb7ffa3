/*
 * Field-less BaseEntity subclass whose RouteAttr binds it to /login/get_login_local_account_by_uid
 * on the LOGIN host.
 */
package com.evlenix.papertape.android.entity;

import com.evlenix.papertape.android.service.ServiceClient;

@RouteAttr(hostType = ServiceClient.HOST_TYPE.LOGIN, url = "/login/get_login_local_account_by_uid")
public class UserSettingGearAccountRequest extends BaseEntity {

}
