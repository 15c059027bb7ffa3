/*
 * Wraps one arrived SocketMessage, which the constructor stores as given; the retry and cancel
 * state comes from BaseEvent.
 */
package com.evlenix.papertape.android.event;

import com.evlenix.papertape.android.sqlite.dao.SocketMessage;

public class NewMessageArrivedEvent extends BaseEvent {
    public SocketMessage mSocketMessage;

    public NewMessageArrivedEvent(SocketMessage socketMessage) {
        mSocketMessage = socketMessage;
    }
}
