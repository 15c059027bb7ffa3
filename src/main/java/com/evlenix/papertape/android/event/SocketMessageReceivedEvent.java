/*
 * Wraps one received SocketMessage, which the constructor stores as given; the retry and cancel
 * state comes from BaseEvent.
 */
package com.evlenix.papertape.android.event;

import com.evlenix.papertape.android.sqlite.dao.SocketMessage;

public class SocketMessageReceivedEvent extends BaseEvent {
    public SocketMessage mSocketMessage;

    public SocketMessageReceivedEvent(SocketMessage socketMessage) {
        mSocketMessage = socketMessage;
    }
}
