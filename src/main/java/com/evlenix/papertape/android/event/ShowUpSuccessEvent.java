/*
 * An empty marker type that, unlike most here, has no retry count or cancel flag.
 */
package com.evlenix.papertape.android.event;

public class ShowUpSuccessEvent {
}
