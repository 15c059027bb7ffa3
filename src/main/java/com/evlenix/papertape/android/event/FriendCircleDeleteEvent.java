/*
 * Holds the id of one dynamic, set by the constructor, plus BaseEvent's state.
 */
package com.evlenix.papertape.android.event;

public class FriendCircleDeleteEvent extends BaseEvent {
    public long mDynamicId;

    public FriendCircleDeleteEvent(long dynamicId) {
        mDynamicId = dynamicId;
    }
}
