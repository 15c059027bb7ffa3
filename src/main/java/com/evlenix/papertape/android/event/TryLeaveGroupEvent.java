/*
 * Holds one channel id, set by the constructor, plus BaseEvent's state.
 */
package com.evlenix.papertape.android.event;

public class TryLeaveGroupEvent extends BaseEvent {
    public long mChannelId;

    public TryLeaveGroupEvent(long channelId) {
        mChannelId = channelId;
    }
}
