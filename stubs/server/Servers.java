/*
 * Starts the stand-ins for the app's servers alone, on this machine: the HTTP backend (Backend)
 * at the address of the setting papertape.host and the IM server (ImServer) at papertape.im, and
 * keeps them running until the process is stopped.
 */
package server;

public class Servers {
	public static void main(String[] args) throws Exception {
		final Backend backend = Backend.start();
		final ImServer im = ImServer.start();
		System.out.println("backend on " + System.getProperty("papertape.host", "http://127.0.0.1")
				+ " ports 8080-8083, IM server on " + System.getProperty("papertape.im", "tcp://127.0.0.1:16000")
				+ "; stop with Ctrl-C");
		Runtime.getRuntime().addShutdownHook(new Thread() {
			@Override
			public void run() {
				backend.stop();
				im.stop();
			}
		});
		Thread.currentThread().join();
	}
}
