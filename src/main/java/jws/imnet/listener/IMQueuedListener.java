/*
 * Wraps another IMListener so each event call becomes a Runnable capturing its arguments, handed
 * to the subclass's queue method, which decides when and on which thread it runs against the
 * wrapped listener.
 */
package jws.imnet.listener;

import jws.imnet.IMListener;
import jws.imnet.net.IMConnection;

/** A listener that queues notifications so they can be performed on a different thread. */
abstract public class IMQueuedListener implements IMListener {
	final IMListener listener;

	public IMQueuedListener (IMListener listener) {
		// Checked here because every queued Runnable dereferences listener later, possibly on
		// another thread.
		if (listener == null) throw new IllegalArgumentException("listener cannot be null.");
		this.listener = listener;
	}

	public void connected (final IMConnection connection) {
		queue(new Runnable() {
			public void run () {
				listener.connected(connection);
			}
		});
	}

	public void disconnected (final IMConnection connection) {
		queue(new Runnable() {
			public void run () {
				listener.disconnected(connection);
			}
		});
	}

	public void received (final IMConnection connection, final Object object) {
		queue(new Runnable() {
			public void run () {
				listener.received(connection, object);
			}
		});
	}

	public void idle (final IMConnection connection) {
		queue(new Runnable() {
			public void run () {
				listener.idle(connection);
			};
		});
	}

	/**
	 * The implementation picks the thread and run order for each runnable.
	 */
	protected abstract void queue (Runnable runnable);

}
