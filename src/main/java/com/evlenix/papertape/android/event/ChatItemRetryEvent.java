/*
 * Carries one SocketMessage to retry, plus the retry and cancel state from BaseEvent.
 */
package com.evlenix.papertape.android.event;

import com.evlenix.papertape.android.sqlite.dao.SocketMessage;

public class ChatItemRetryEvent extends BaseEvent {
    public SocketMessage mMsg;
}
