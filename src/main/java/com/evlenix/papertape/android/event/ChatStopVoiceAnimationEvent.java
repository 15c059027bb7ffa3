/*
 * Carries one MessageItem whose voice animation is to stop, plus BaseEvent's state.
 */
package com.evlenix.papertape.android.event;

import com.evlenix.papertape.android.activity.chat.MessageItem;

public class ChatStopVoiceAnimationEvent extends BaseEvent {
    public MessageItem mMessageItem;
}
