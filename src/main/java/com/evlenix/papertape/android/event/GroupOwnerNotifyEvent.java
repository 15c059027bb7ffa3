package com.evlenix.papertape.android.event;

/**
 * Has no payload, so receivers react to the event type alone.
 */
public class GroupOwnerNotifyEvent extends BaseEvent {
}
