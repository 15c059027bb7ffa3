package jws.imnet.net;

import com.esotericsoftware.kryo.Kryo;

import java.io.IOException;

import jws.imnet.IMListener;
import jws.imnet.callback.IMCallback;
import jws.imnet.util.IMSerialization;

/**
 * Runnable so an endpoint can be handed to any Thread; run and start both drive update.
 */
public interface IMEndPoint extends Runnable {
	
	public Kryo getKryo ();
	
	public IMSerialization getSerialization ();
	
	/**
	 * Called in a loop by run or the started thread; timeout bounds each wait.
	 */
	public void update (int timeout) throws IOException;
	
	/** Returns the thread used to {@link #update(int)} this EndPoint. */
	public Thread getUpdateThread ();

	/** Continually calls {@link #update(int)} on the calling thread until {@link #stop()} is called. */
	@Override
	public void run ();

	/** Starts a new thread that calls {@link #update(int)} in a loop. */
	public void start ();

	/** Signals the {@link #update(int)} loop to stop and then closes all connections. */
	public void stop ();

	public void close ();

	/** Adds the listener to the endpoint so it will receive events. */
	public void addListener (IMListener listener);

	/** Removes the listener from the endpoint so it will no longer receive events. */
	public void removeListener (IMListener listener);
	
	/** Add the specified IMCallback to the entity */
	public void addCallback (IMCallback callback);
	
	/** Remove the specified IMCallback from the entity */
	public void removeCallback (IMCallback callback);
}
