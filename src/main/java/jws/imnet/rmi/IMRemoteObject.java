package jws.imnet.rmi;

import jws.imnet.net.IMConnection;

/**
 * 远程对象
 */
public interface IMRemoteObject {
	/**
	 * Close this RMI connection.
	 */
	void close ();

	/**
	 * Returns the last response ID received on this connection. Can be used in conjunction with
	 * {@link #waitForResponse(byte)} to detect when new data is available.
	 */
	byte getLastResponseID ();

	/**
	 * Returns the connection used to communicate with the remote object.
	 */
	IMConnection getConnection ();

	/**
	 * Changes the timeout for blocking calls.
	 * @param timeoutMillis Set to 0 for no timeout.
	 */
	void setResponseTimeout (int timeoutMillis);

	/**
	 * If true, the call does not wait for the remote method to be executed.
	 */
	void setNonBlocking (boolean nonBlocking);

	/**
	 * If true, remote void methods that throw exceptions will cause the exception to be re-thrown in
	 * {@link #waitForResponse(byte)} and {@link #waitForLastResponse()}. If false, exceptions in remote void methods will
	 * cause {@link #waitForResponse(byte)} and {@link #waitForLastResponse()} to timeout.
	 */
	void setTransmitExceptions (boolean transmitExceptions);

	/**
	 * If true, remote void methods send the return value back to the caller. The caller can
	 * retrieve the value using {@link #waitForLastResponse()}.
	 */
	void setTransmitReturnValue (boolean transmitReturnValue);

	/**
	 * If true, {@link Object#toString()} is implemented by calling toString on the RMI remote object.
	 * Otherwise, toString will describe the RMI proxy object.
	 */
	void setRemoteToString (boolean remoteToString);

	/**
	 * Blocks until the remote method has been sent to the server and the server has replied, throwing an exception if the
	 * remote method threw an exception on the server.
	 */
	Object waitForLastResponse ();

	/**
	 * Blocks until a remote method has been sent to the server with the specified responseID and the server has replied,
	 * throwing an exception if the remote method threw an exception on the server.
	 */
	Object waitForResponse (byte responseID);
}
