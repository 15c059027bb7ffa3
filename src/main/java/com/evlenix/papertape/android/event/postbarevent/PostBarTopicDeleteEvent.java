/*
 * The id is final and set only in the constructor; the static postDeleteEvent wraps it in a new
 * event and posts it to the default EventBus.
 */
package com.evlenix.papertape.android.event.postbarevent;

import de.greenrobot.event.EventBus;

/**
 * 帖子已删除，带上它的 id
 */
public class PostBarTopicDeleteEvent {
    private final long mPostId;

    public PostBarTopicDeleteEvent(long postId) {
        mPostId = postId;
    }

    public long getPostId() {
        return mPostId;
    }

    public static void postDeleteEvent(long postId) {
        EventBus.getDefault().post(new PostBarTopicDeleteEvent(postId));
    }
}
