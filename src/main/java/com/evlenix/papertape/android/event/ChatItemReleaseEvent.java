package com.evlenix.papertape.android.event;

/**
 * Has no fields of its own, so the event type alone is the signal.
 */
public class ChatItemReleaseEvent extends BaseEvent {
}
