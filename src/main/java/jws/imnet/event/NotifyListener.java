/*
 * Single-method contract through which NotifyEvent instances reach a receiver.
 */
package jws.imnet.event;

public interface NotifyListener {
	void onNotifyEvent(NotifyEvent event);
}
