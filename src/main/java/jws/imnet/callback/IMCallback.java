/*
 * Callback contract for connected, received, disconnected and exception notifications.
 */
package jws.imnet.callback;

public interface IMCallback {
	public void executeConnected();
	public void executeReceived(Object object);
	public void executeDisconect(int reason);
	public void executeException(int connectionID);
}
