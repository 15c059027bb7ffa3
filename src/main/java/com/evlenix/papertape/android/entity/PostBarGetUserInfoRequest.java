/*
 * Empty request that only names its route: the USER host type and the annotated path.
 */
package com.evlenix.papertape.android.entity;

import com.evlenix.papertape.android.service.ServiceClient;

@RouteAttr(hostType = ServiceClient.HOST_TYPE.USER, url = "/user/get_dirty_bar_fake_info")
public class PostBarGetUserInfoRequest extends BaseEntity {

}
