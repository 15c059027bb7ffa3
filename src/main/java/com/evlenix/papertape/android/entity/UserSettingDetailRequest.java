/*
 * Fieldless request for the user's own page, sent to the user host with the default timeout and
 * retries.
 */
package com.evlenix.papertape.android.entity;

import com.evlenix.papertape.android.service.ServiceClient;

@RouteAttr(hostType = ServiceClient.HOST_TYPE.USER, url = "/user/get_my_page")
public class UserSettingDetailRequest extends BaseEntity {
}
