/*
 * Request with no fields; its annotation alone sets the USER host and the path.
 */
package com.evlenix.papertape.android.entity;

import com.evlenix.papertape.android.service.ServiceClient;

@RouteAttr(hostType = ServiceClient.HOST_TYPE.USER, url = "/user/get_post_id")
public class PostBarPrepareRequest extends BaseEntity {

}
