/*
 * Hook that answers a host-discovery datagram from a given address over a UDP connection; DEFAULT
 * replies with a zero-length datagram and returns true.
 */
package jws.imnet.handler;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;

import jws.imnet.net.IMUdpConnection;
import jws.imnet.util.IMSerialization;

public interface IMServerDiscoveryHandler {
	public boolean onDiscoverHost(IMUdpConnection datagramChannel, InetSocketAddress fromAddress, IMSerialization serialization) throws IOException;
	static final IMServerDiscoveryHandler DEFAULT = new IMServerDiscoveryHandler () {
		// Zero-capacity buffer, so it has no bytes remaining and can be reused by every send
		// without rewinding.
		ByteBuffer emptyBuffer = ByteBuffer.allocate(0);
		@Override
		public boolean onDiscoverHost(IMUdpConnection udp, InetSocketAddress fromAddress, IMSerialization serialization) throws IOException {
			udp.datagramChannel.send(emptyBuffer, fromAddress);
			return true;
		}		
	};
}
