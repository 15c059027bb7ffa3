/*
 * An empty marker type with no fields and no BaseEvent state.
 */
package com.evlenix.papertape.android.event.postbarevent;

public class PostBarSwitchEvent {

}
