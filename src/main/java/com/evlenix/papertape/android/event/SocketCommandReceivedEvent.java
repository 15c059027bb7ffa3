/*
 * Wraps one received SocketGroupCommand, which the constructor stores as given; the retry and
 * cancel state comes from BaseEvent.
 */
package com.evlenix.papertape.android.event;

import com.evlenix.papertape.android.sqlite.dao.SocketGroupCommand;

public class SocketCommandReceivedEvent extends BaseEvent {
    public SocketGroupCommand mSocketGroupCommand;

    public SocketCommandReceivedEvent(SocketGroupCommand socketGroupCommand) {
        mSocketGroupCommand = socketGroupCommand;
    }
}
