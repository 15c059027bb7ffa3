/*
 * Result holder with a public int code and a private post id. The code defaults to 0, which is
 * neither the success nor the failure value.
 */
package com.evlenix.papertape.android.event.postbarevent;

/**
 * 楼层（回帖）发送结果：帖子 id 和 is_successful（1 成功，-1 失败）
 */
public class PostBarAddFloorEvent {
    public int is_successful;
    private long mPostId;

    public long getPostId() {
        return mPostId;
    }

    public void setPostId(long postId) {
        mPostId = postId;
    }
}
