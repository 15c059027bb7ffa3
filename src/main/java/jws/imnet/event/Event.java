/*
 * Abstract, stateless base type; subclasses supply all event data.
 */
package jws.imnet.event;

abstract public class Event {

	public Event() {
	}
}
