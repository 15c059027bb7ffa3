/*
 * Holds a tab number, set by the constructor, plus BaseEvent's state.
 */
package com.evlenix.papertape.android.event;

public class UpdateMainTabEvent extends BaseEvent {
    public int mTab;

    public UpdateMainTabEvent(int tab) {
        mTab = tab;
    }
}
