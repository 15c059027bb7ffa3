/*
 * Carries one SocketMessage for deletion, plus the retry and cancel state from BaseEvent.
 */
package com.evlenix.papertape.android.event;

import com.evlenix.papertape.android.sqlite.dao.SocketMessage;

public class ChatItemDeleteEvent extends BaseEvent {
    public SocketMessage mMsg;
}
