/*
 * Carries one Invitation in a public field that starts null until assigned.
 */
package com.evlenix.papertape.android.event;

import com.evlenix.papertape.android.sqlite.dao.Invitation;

public class FriendConfirmMessageReceivedEvent extends BaseEvent {
    public Invitation mInvitation;
}
