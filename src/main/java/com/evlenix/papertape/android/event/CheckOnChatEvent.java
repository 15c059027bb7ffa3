/*
 * Carries a group-or-private flag set at construction; the on-chat answer, channel id and user id
 * are public fields filled in afterwards.
 */
package com.evlenix.papertape.android.event;

public class CheckOnChatEvent extends BaseEvent {

    public boolean IsOnChat;
    public boolean IsGroup;
    public long ChannelId;
    public long UserId;

    /**
     * Only IsGroup is set here, so IsOnChat starts false and both ids start at 0 until assigned.
     */
    public CheckOnChatEvent(boolean isGroup) {
        IsGroup = isGroup;
    }
}
