package com.evlenix.papertape.android.entity;

import com.evlenix.papertape.android.service.ServiceClient;

/**
 * Sends no fields of its own; asks whether the user may create another quick chat.
 */
@RouteAttr(hostType = ServiceClient.HOST_TYPE.USER, url = "/user/check_create_timing_chat")
public class CreateQuickChatCheckRequest extends BaseEntity {
}
