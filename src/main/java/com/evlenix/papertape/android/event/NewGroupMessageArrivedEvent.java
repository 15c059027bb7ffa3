/*
 * Wraps one arrived group SocketMessage, which the constructor stores as given; the retry and
 * cancel state comes from BaseEvent.
 */
package com.evlenix.papertape.android.event;

import com.evlenix.papertape.android.sqlite.dao.SocketMessage;

public class NewGroupMessageArrivedEvent extends BaseEvent {
    public SocketMessage mSocketMessage;

    public NewGroupMessageArrivedEvent(SocketMessage socketMessage) {
        mSocketMessage = socketMessage;
    }
}
