/*
 * Carries an unread count and a received flag, both at their defaults until assigned.
 */
package com.evlenix.papertape.android.event;

public class PaperMessageUnreadEvent extends BaseEvent {
    public int mUnreadCount;
    public boolean mIsReceived;
}
