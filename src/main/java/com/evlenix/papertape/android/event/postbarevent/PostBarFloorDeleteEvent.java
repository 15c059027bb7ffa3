/*
 * Immutable event whose id is fixed by the constructor; postDeleteEvent builds one and posts it on
 * the default EventBus in a single call.
 */
package com.evlenix.papertape.android.event.postbarevent;

import de.greenrobot.event.EventBus;

/**
 * 楼层已删除，带上它的 id
 */
public class PostBarFloorDeleteEvent {
    private final long mPostId;

    public PostBarFloorDeleteEvent(long postId) {
        mPostId = postId;
    }

    public long getPostId() {
        return mPostId;
    }

    public static void postDeleteEvent(long postId) {
        EventBus.getDefault().post(new PostBarFloorDeleteEvent(postId));
    }
}
