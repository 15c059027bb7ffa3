/*
 * Wraps one SocketGroupCommand to send, which the constructor stores as given; the public field
 * can still be replaced later, and the retry and cancel state comes from BaseEvent.
 */
package com.evlenix.papertape.android.event;

import com.evlenix.papertape.android.sqlite.dao.SocketGroupCommand;

public class NewCommandSendEvent extends BaseEvent {
    public SocketGroupCommand mSocketGroupCommand;

    public NewCommandSendEvent(SocketGroupCommand socketGroupCommand) {
        mSocketGroupCommand = socketGroupCommand;
    }
}
