/*
 * Carries a long-pressed chat row to its handler: the SocketMessage and the int view type, both
 * written by setters and read back unchanged.
 */
package com.evlenix.papertape.android.event;

import com.evlenix.papertape.android.sqlite.dao.SocketMessage;

/**
 * 聊天消息被长按：带上该消息和它的显示类型，由聊天界面弹出操作菜单
 */
public class MessageItemLayoutLongClickEvent extends BaseEvent {
    private SocketMessage mMessage;
    /**
     * Primitive int, so it is 0 until set.
     */
    private int mViewType;

    public SocketMessage getMessage() {
        return mMessage;
    }

    public void setMessage(SocketMessage message) {
        mMessage = message;
    }

    public int getViewType() {
        return mViewType;
    }

    public void setViewType(int viewType) {
        mViewType = viewType;
    }
}
