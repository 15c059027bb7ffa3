/*
 * Carries a PostBarMessageEntity with an operation code and a bar flag, all reached through
 * getters and setters; unlike BaseEvent subclasses it has no retry or cancel state.
 */
package com.evlenix.papertape.android.event.postbarevent;

import com.evlenix.papertape.android.entity.PostBarMessageEntity;

public class PostBarMessageEvent {
    /**
     * Operation codes 1 and 2; an unset operation reads 0, which matches neither.
     */
    public final static int OPERATION_ADD_UNREAD = 1;
    public final static int OPERATION_CLEAR_UNREAD = 2;
    /**
     * Nothing here ties this to the two constants, so setOperation accepts any int.
     */
    private int operation;
    private int barFlag;
    private PostBarMessageEntity mMessageEntity;

    public PostBarMessageEntity getMessageEntity() {
        return mMessageEntity;
    }

    public void setMessageEntity(PostBarMessageEntity entity) {
        this.mMessageEntity = entity;
    }

    public int getOperation() {
        return operation;
    }

    public void setOperation(int operation) {
        this.operation = operation;
    }

    public int getBarFlag() {
        return barFlag;
    }

    public void setBarFlag(int barFlag) {
        this.barFlag = barFlag;
    }
}
