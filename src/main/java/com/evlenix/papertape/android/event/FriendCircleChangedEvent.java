/*
 * Carries a pull flag and a FriendCircleInfo, both set by the constructor as given; the retry and
 * cancel state comes from BaseEvent.
 */
package com.evlenix.papertape.android.event;

import com.evlenix.papertape.android.sqlite.dao.FriendCircleInfo;

public class FriendCircleChangedEvent extends BaseEvent {
    public boolean mPull;
    public FriendCircleInfo mFriendCircleInfo;

    public FriendCircleChangedEvent(boolean pull, FriendCircleInfo friendCircleInfo) {
        mPull = pull;
        mFriendCircleInfo = friendCircleInfo;
    }
}
