/*
 * Carries a channel id as a string, with the retry count and cancel flag inherited from BaseEvent.
 */
package com.evlenix.papertape.android.event;

public class AuditRequestEvent extends BaseEvent {
    public String mChannelId;
}
