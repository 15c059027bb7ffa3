/*
 * Part of the IM stand-in (see ImServer): one client's TCP connection. It reads and writes the
 * frames the app's pbservice/MyProtoBufferParser writes and reads:
 *
 *   u16 big-endian length of what follows | flags: FIN 0x80, MASK 0x40, GROUP 0x20, opcode (low 5
 *   bits) | version (1) | 4-byte mask key if MASK | 36 ASCII bytes packet id (a UUID string) |
 *   payload (protobuf bytes), XORed with key[i % 4] if MASK
 *
 * A payload over 60000 bytes goes out in several frames with one id and FIN on the last only; the
 * reader joins payloads until a FIN frame. The server writes unmasked frames.
 */
package server;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

class ImConnection extends Thread {
	private static final int FIN = 0x80;
	private static final int MASK = 0x40;
	private static final int GROUP = 0x20;
	private static final int OPCODE = 0x1f;
	private static final int ID_LENGTH = 36;
	private static final int MAX_PAYLOAD = 60000;

	private final ImServer mServer;
	private final Socket mSocket;
	private final DataInputStream mIn;
	private final OutputStream mOut;
	/** The logged-in user; 0 until the client's LOGIN. */
	volatile long mUid;

	ImConnection(ImServer server, Socket socket) throws IOException {
		super("ImConnection");
		setDaemon(true);
		mServer = server;
		mSocket = socket;
		mIn = new DataInputStream(socket.getInputStream());
		mOut = socket.getOutputStream();
	}

	@Override
	public void run() {
		ByteArrayOutputStream joined = new ByteArrayOutputStream();
		try {
			while (true) {
				int length = mIn.readUnsignedShort();
				int flags = mIn.readUnsignedByte();
				mIn.readUnsignedByte(); // version
				byte[] key = null;
				length -= 2 + ID_LENGTH;
				if ((flags & MASK) != 0) {
					key = new byte[4];
					mIn.readFully(key);
					length -= 4;
				}
				if (length < 0) {
					throw new IOException("bad length");
				}
				byte[] id = new byte[ID_LENGTH];
				mIn.readFully(id);
				byte[] payload = new byte[length];
				mIn.readFully(payload);
				if (key != null) {
					for (int i = 0; i < payload.length; i++) {
						payload[i] ^= key[i % 4];
					}
				}
				joined.write(payload);
				if ((flags & FIN) != 0) {
					byte[] data = joined.toByteArray();
					joined.reset();
					mServer.onFrame(this, flags & OPCODE, (flags & GROUP) != 0,
							new String(id, StandardCharsets.US_ASCII), data);
				}
			}
		} catch (IOException e) {
			// end of stream, a protocol error or closed by the server
		} finally {
			close();
			mServer.onClosed(this);
		}
	}

	/** Writes one message (split into frames of at most 60000 payload bytes); false if the connection failed. */
	boolean send(int opcode, boolean group, String id, byte[] data) {
		byte[] packetId = id.getBytes(StandardCharsets.US_ASCII);
		synchronized (mOut) {
			try {
				int offset = 0;
				do {
					int len = Math.min(MAX_PAYLOAD, data.length - offset);
					boolean last = offset + len == data.length;
					int length = 2 + ID_LENGTH + len;
					mOut.write(length >> 8);
					mOut.write(length);
					mOut.write((last ? FIN : 0) | (group ? GROUP : 0) | opcode);
					mOut.write(1);
					mOut.write(packetId);
					mOut.write(data, offset, len);
					offset += len;
				} while (offset < data.length);
				mOut.flush();
				return true;
			} catch (IOException e) {
				close();
				return false;
			}
		}
	}

	void close() {
		try {
			mSocket.close();
		} catch (IOException e) {
		}
	}
}
