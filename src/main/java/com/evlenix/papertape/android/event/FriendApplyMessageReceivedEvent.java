/*
 * Wraps one received Invitation, which the constructor stores as given, on top of BaseEvent's
 * retry and cancel state.
 */
package com.evlenix.papertape.android.event;

import com.evlenix.papertape.android.sqlite.dao.Invitation;

public class FriendApplyMessageReceivedEvent extends BaseEvent {
    public Invitation mInvitation;

    public FriendApplyMessageReceivedEvent(Invitation invitation) {
        mInvitation = invitation;
    }
}
