/*
 * Wraps one group-apply Invitation, which the constructor stores as given, on top of BaseEvent's
 * retry and cancel state.
 */
package com.evlenix.papertape.android.event;

import com.evlenix.papertape.android.sqlite.dao.Invitation;

public class GroupApplyMessageReceivedEvent extends BaseEvent {
    public Invitation mInvitation;

    public GroupApplyMessageReceivedEvent(Invitation invitation) {
        mInvitation = invitation;
    }
}
