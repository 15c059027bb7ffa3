/*
 * Names five tabs as ints 0 to 4 and carries a chosen tab with an unread count.
 */
package com.evlenix.papertape.android.event;

public class MainTabChangeEvent extends BaseEvent {
    public static final int TAB_NEARBY = 0;
    public static final int TAB_DISCOVERY = 1;
    public static final int TAB_CHAT = 2;
    public static final int TAB_CONTACT = 3;
    public static final int TAB_ME = 4;

    /**
     * Meant to hold one of the TAB_ constants, but no code here checks the value.
     */
    public int mTab;
    public int mUnreadCount;
}
