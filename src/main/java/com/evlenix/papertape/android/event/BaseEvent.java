/*
 * Base type for most events in this package: each instance starts with a retry count of 10 and is
 * not cancelled.
 */
package com.evlenix.papertape.android.event;

public class BaseEvent {
    /**
     * Starting value for RetryTimes, and the value that resetStatus puts back.
     */
    private static final int MAX_TRIED_TIMES = 10;

    public int RetryTimes = MAX_TRIED_TIMES;
    public boolean IsCancelled = false;

    /**
     * Restores both fields to their starting state, so an instance can be used again; it always
     * returns true.
     */
    public boolean resetStatus() {
        RetryTimes = MAX_TRIED_TIMES;
        IsCancelled = false;
        return true;
    }
}
