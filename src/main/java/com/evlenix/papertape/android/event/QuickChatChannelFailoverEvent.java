/*
 * Carries no data of its own, only the retry count and cancel flag inherited from BaseEvent.
 */
package com.evlenix.papertape.android.event;

public class QuickChatChannelFailoverEvent extends BaseEvent {
}
