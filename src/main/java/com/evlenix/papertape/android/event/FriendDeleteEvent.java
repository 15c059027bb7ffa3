/*
 * Holds one user id, set by the constructor, plus BaseEvent's state.
 */
package com.evlenix.papertape.android.event;

public class FriendDeleteEvent extends BaseEvent {
    public long mUserId;

    public FriendDeleteEvent(long userId) {
        mUserId = userId;
    }
}
