/*
 * Declares waits for an action's events, plain or final, with optional millisecond timeouts, plus
 * cancellation; all but the two queries may throw IMMessageException.
 */
package jws.imnet.event;

import jws.imnet.exception.IMMessageException;

public interface ActionFuture {
	ActionEvent waitEvent() throws IMMessageException;

	ActionEvent waitEvent(long timeoutMills) throws IMMessageException;

	ActionEvent waitFinalEvent() throws IMMessageException;

	ActionEvent waitFinalEvent(long timeoutMills) throws IMMessageException;

	boolean isCanceled();

	boolean isCancelable();

	void cancel() throws IMMessageException;
}
