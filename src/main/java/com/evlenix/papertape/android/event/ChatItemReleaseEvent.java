package com.evlenix.papertape.android.event;

import android.content.Context;

/**
 * mContext is the screen whose message items are released.
 */
public class ChatItemReleaseEvent extends BaseEvent {
    public Context mContext;
}
