/*
 * Pairs a dynamic's id with a success flag, both public and both at their defaults until assigned.
 */
package com.evlenix.papertape.android.event;

public class DynamicSendStatusEvent extends BaseEvent {
    public long mDynamicId;
    public boolean mIsSuccessful;
}
