/*
 * Wraps one PostBarMessageEntity behind a getter and setter, with no retry or cancel state.
 */
package com.evlenix.papertape.android.event.postbarevent;

import com.evlenix.papertape.android.entity.PostBarMessageEntity;

public class PostBarPraiseEvent {
    private PostBarMessageEntity mMessageEntity;

    /**
     * Stores the entity as given, and setMessageEntity can replace it later.
     */
    public PostBarPraiseEvent(PostBarMessageEntity messageEntity) {
        this.mMessageEntity = messageEntity;
    }

    public PostBarMessageEntity getMessageEntity() {
        return mMessageEntity;
    }

    public void setMessageEntity(PostBarMessageEntity entity) {
        this.mMessageEntity = entity;
    }
}
