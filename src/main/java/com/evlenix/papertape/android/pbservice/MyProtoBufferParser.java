/*
 * Converts between a length-prefixed binary frame format and protobuf chat messages for a socket
 * connection. On the read side, start pulls frames from a FrameInputStream through a staged loop:
 * 2-byte length, 2-byte header, optional 4-byte mask key, 36-byte packet id, then the payload.
 * Payloads collect in a buffer until a frame with the FIN flag arrives, and then emitFrame decodes
 * the body by opcode and calls back into the SocketClient. On the write side, getFrameBytes builds
 * the same layout, and writeFrame and getFrame split bodies above 60000 bytes into several frames.
 * Header fields, packet id and group flag live in instance fields, so converting an arriving
 * message depends on the header parsed most recently.
 */
package com.evlenix.papertape.android.pbservice;

import android.text.TextUtils;
import android.util.Log;

import com.google.protobuf.ByteString;
import com.evlenix.papertape.android.BaseApplication;
import com.evlenix.papertape.android.event.NewMessageSendEvent;
import com.evlenix.papertape.android.service.ServiceClient;
import com.evlenix.papertape.android.sqlite.dao.SocketGroupCommand;
import com.evlenix.papertape.android.sqlite.dao.SocketMessage;
import com.evlenix.papertape.android.util.LoginUtils;

import im.pb.MessageFactory;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import junit.framework.Assert;

public class MyProtoBufferParser {

	private static final String TAG = "HybiParser";

	/**
	 * Byte length of the packet id in every frame, which matches the text form of a UUID (32 hex
	 * digits and 4 dashes).
	 */
	private static final int ID_LENGTH = 36;

	/**
	 * Bit masks for the first header byte: FIN marks the last piece of a message, MASK means a
	 * 4-byte XOR key follows the header, GROUP marks a group message, and OPCODE keeps the low
	 * five bits. For example, a flag byte of 198 (128|64|6) is a final, masked OP_ACK frame.
	 */
	private static final int MASK = 64;
	private static final int GROUP = 32;
	private static final int FIN = 128;
	private static final int OPCODE = 31;
	private static final int BYTE = 255;

	private static final int OP_PING = 0x07;
	private static final int OP_PONG = 0x08;
	private static final int OP_CLOSE = 0x03;
	private static final int OP_LOGIN = 0x04;
	private static final int OP_LOGOUT = 0x05;

	private static final int OP_RECEIVED = 0x09;
	private static final int OP_ACK = 0x06;
	private static final int OP_TEXT = 0x01;
	private static final int OP_BINARY = 0x02;
	private static final int OP_BAT_DATA = 0x0A;
	private static final int OP_CONTINUATION = 0x00;

	private static final int OP_ACKEX = 0x0E;
	private static final int OP_GROUP_COMMAND = 0x0B;
	private static final int OP_GROUP_RESULT = 0x0C;
	private static final int OP_CONFLICT = 0x0D;

	/**
	 * parseHeader rejects any opcode not in this list with a ProtocolError.
	 */
	private static final List<Integer> OPCODES = Arrays.asList(OP_CONTINUATION, OP_TEXT, OP_BINARY, OP_CLOSE,
			OP_LOGIN, OP_LOGOUT, OP_ACK, OP_PING, OP_PONG, OP_RECEIVED,OP_BAT_DATA,OP_GROUP_COMMAND,OP_GROUP_RESULT,OP_CONFLICT,OP_ACKEX);
	private static final List<Integer> FRAGMENTED_OPCODES = Arrays.asList(OP_CONTINUATION, OP_TEXT, OP_BINARY, OP_BAT_DATA, OP_ACK,OP_ACKEX);

	/**
	 * Length markers used only by frame(Object, ...), which puts 126 or 127 in the second byte
	 * when the length needs 2 or 8 extra bytes.
	 */
	private static final int LENGTH_16 = 0x7e;
	private static final int LENGTH_63 = 0x7f;

	public static class ProtocolError extends IOException {
		public ProtocolError(String detailMessage) {
			super(detailMessage);
		}
	}

	public static class FrameInputStream extends DataInputStream {

		public FrameInputStream(InputStream in) {
			super(in);
		}

		/**
		 * Blocks until exactly length bytes have been read, looping because a single read may
		 * return fewer. Reaching end of stream first throws an IOException that reports how many
		 * bytes arrived, so callers never see a short array.
		 */
		public byte[] readBytes(int length) throws IOException {
			byte[] buffer = new byte[length];

			int total = 0;
			for (int read = 0; total < length && (read = read(buffer, total,
					length - total)) != -1; total += read)
				;

			if (total != length)
				throw new IOException(String.format(
						"Read wrong number of bytes. Got: %s, Expected: %s.",
						total, length));

			return buffer;
		}
	}

	/**
	 * Fields describing the frame now being read; parseHeader sets them and later stages use them.
	 * mLength starts as the 2-byte length prefix and shrinks as each header part is consumed,
	 * leaving the payload size.
	 */
	private boolean mFinal;
	private boolean mMasked;
	private int mLength;
	private int mOpcode;
	private int mOperationStage;

    /**
     * Used only by frame(Object, ...), where it decides whether a random mask key is added;
     * getFrameBytes takes its own mask argument instead.
     */
    private boolean mMasking = true;
	private byte[] mMask = new byte[0];
	private byte[] mPayload = new byte[0];
    private int mVersion;
    private boolean mGroup;

    private SocketClient mSocketClient;

	public MyProtoBufferParser(SocketClient connection) {
		mSocketClient = connection;
	}

	/**
	 * Collects unmasked payloads across frames until one with FIN set; emitFrame empties it once
	 * the message is complete.
	 */
	private ByteArrayOutputStream mInputBuffer = new ByteArrayOutputStream();
    private String mPacketId;

    /**
     * XORs the array in place from offset onward, with the 4-byte key repeating, and returns the
     * same array. Applying it twice with the same key gives back the original bytes, which is how
     * emitFrame undoes the sender's mask. An empty key leaves the array unchanged, so unmasked
     * frames pass through.
     */
    private static byte[] mask(byte[] payload, byte[] mask, int offset) {
		if (mask.length == 0)
			return payload;

		for (int i = 0; i < payload.length - offset; i++) {
			payload[offset + i] = (byte) (payload[offset + i] ^ mask[i % 4]);
		}
		return payload;
	}


    /**
     * Runs a five-stage read loop: 0 reads the length prefix, 1 the header, 2 the mask key (masked
     * frames only), 3 the packet id, 4 the payload. For an unmasked ping with an empty body the
     * prefix is 38, so 38-2-36 leaves 0 payload bytes. A masked frame with 10 body bytes has a
     * prefix of 52, and 52-2-4-36 leaves 10. The loop ends when emitFrame returns false. A short
     * read or protocol error throws out of it instead.
     */
    public void start(FrameInputStream stream) throws IOException {
        mOperationStage = 0;
        boolean next = true;
        while (next && stream.available() != -1) {
            switch (mOperationStage) {
                case 0:
                    parseLength(stream.readBytes(2));
                    break;
                case 1:
                    // The length prefix counts the header, mask and id as well as the body, so
                    // each stage subtracts what it consumed.
                    parseHeader(stream.readBytes(2));
                    mLength = mLength - 2;
                    break;
                case 2:
                    this.mMask = stream.readBytes(4);
                    mLength = mLength - 4;
                    mOperationStage = 3;
                    break;
                case 3:
                    parsePacketId(stream.readBytes(ID_LENGTH));
                    mLength = mLength - ID_LENGTH;
                    break;
                case 4:
                    // A negative value means the prefix was smaller than the header, mask and id
                    // it must cover.
                    if (this.mLength < 0)
                        throw new ProtocolError("Bad length: " + this.mLength);
                    this.mPayload = stream.readBytes(this.mLength);
                    next = emitFrame();
                    // Going back to stage 0 makes the next 2 bytes the next frame's length prefix.
                    mOperationStage = 0;
                    break;
                default:
                    break;
            }
        }
        // Reached only when emitFrame stops the loop, which happens for OP_CONFLICT.
        mSocketClient.getListener().onDisconnect(0, "EOF");
    }

    private void parseLength(byte[] buffer) throws ProtocolError {
        this.mLength = getInteger(buffer);
        mOperationStage = 1;
    }

	/**
	 * Splits the first header byte into flags and opcode and keeps the second byte as mVersion. It
	 * clears mMask and mPayload so an unmasked frame does not reuse the previous frame's key.
	 * Control moves to stage 2 when a mask key follows, otherwise straight to the packet id.
	 */
	private void parseHeader(byte[] buffer) throws ProtocolError {
        if (buffer.length != 2) throw new IllegalArgumentException("header must contain 2 bytes");
		this.mFinal = (buffer[0] & 0xff & FIN) == FIN;
		this.mMasked = (buffer[0] & 0xff & MASK) == MASK;
        this.mGroup = (buffer[0] & 0xff & GROUP) == GROUP;
		this.mOpcode = (buffer[0] & 0xff & OPCODE);

        this.mVersion = buffer[1];
		this.mMask = new byte[0];
		this.mPayload = new byte[0];

		if (!OPCODES.contains(this.mOpcode)) {
			throw new ProtocolError("bad opcode");
		}

        if (!FRAGMENTED_OPCODES.contains(mOpcode)) {}

        mOperationStage = this.mMasked ? 2 : 3;
	}

    /**
     * Turns the 36 id bytes into text using the platform default charset, and this id is later
     * used for acks and pong replies.
     */
    private void parsePacketId(byte[] packetId) throws ProtocolError {
        this.mPacketId = new String(packetId);
        mOperationStage = 4;
    }

    private void parseExtendedLength(byte[] buffer) throws ProtocolError {
		this.mLength = getInteger(buffer);
        mOperationStage = this.mMasked ? 3 : 4;
	}

    public byte[] frame(String data) {
		return frame(data, OP_TEXT, -1);
	}

	public byte[] frame(byte[] data) {
		return frame(data, OP_BINARY, -1);
	}

    private byte[] frame(byte[] data, int opcode, int errorCode) {
        return frame((Object) data, opcode, errorCode);
    }

    private byte[] frame(String data, int opcode, int errorCode) {
        return frame((Object) data, opcode, errorCode);
    }

    /**
     * Builds a frame in a different layout from getFrameBytes. There is no separate length prefix
     * or packet id: the length sits in the second byte, or in 2 or 8 extra bytes. For example, 200
     * bytes of data gives a 4-byte header with frame[1] = 0x80|126 when masking, frame[2] = 0 and
     * frame[3] = 200, followed by the mask key, and the body XORed from that offset. A positive
     * errorCode adds 2 big-endian bytes before the data. It returns null when the client is not
     * connected.
     */
    private byte[] frame(Object data, int opcode, int errorCode) {
        if (!mSocketClient.isConnected()) return null;

        Log.d(TAG, "Creating frame for: " + data + " op: " + opcode + " err: "
                + errorCode);

        byte[] buffer;
        if (data instanceof String) {
            buffer = decode((String) data);
        } else {
            buffer = (byte[]) data;
        }
        int insert = (errorCode > 0) ? 2 : 0;
        int length = insert + buffer.length;
        int header = (length <= 125 ? 2 : (length <= 65535 ? 4 : 10));
        int offset = header + (this.mMasking ? 4 : 0);
        int masked = this.mMasking ? 0x80 : 0;

        byte[] frame = new byte[length + offset];

        frame[0] = (byte) ((byte) opcode | FIN);

        if (length <= 125) {
            frame[1] = (byte) (masked | length);
        } else if (length <= 65535) {
            frame[1] = (byte) (masked | LENGTH_16);
            frame[2] = (byte) Math.floor(length / 256);
            frame[3] = (byte) (length & BYTE);
        } else {
            frame[1] = (byte) (masked | LENGTH_63);
            frame[2] = (byte) ((int) Math.floor(length / Math.pow(2, 56)) & BYTE);
            frame[3] = (byte) ((int) Math.floor(length / Math.pow(2, 48)) & BYTE);
            frame[4] = (byte) ((int) Math.floor(length / Math.pow(2, 40)) & BYTE);
            frame[5] = (byte) ((int) Math.floor(length / Math.pow(2, 32)) & BYTE);
            frame[6] = (byte) ((int) Math.floor(length / Math.pow(2, 24)) & BYTE);
            frame[7] = (byte) ((int) Math.floor(length / Math.pow(2, 16)) & BYTE);
            frame[8] = (byte) ((int) Math.floor(length / Math.pow(2, 8)) & BYTE);
            frame[9] = (byte) (length & BYTE);
        }
        if (errorCode > 0) {
            frame[offset] = (byte) ((int) Math.floor(errorCode / 256) & BYTE);
            frame[offset + 1] = (byte) (errorCode & BYTE);
        }
        System.arraycopy(buffer, 0, frame, offset + insert, buffer.length);

        if (this.mMasking) {
            byte[] mask = new byte[]{(byte) Math.floor(Math.random() * 256),
                    (byte) Math.floor(Math.random() * 256),
                    (byte) Math.floor(Math.random() * 256),
                    (byte) Math.floor(Math.random() * 256)};
            System.arraycopy(mask, 0, frame, header, mask.length);

            frame = mask(frame, mask, offset);
        }
        return frame;
    }

	/**
	 * Unmasks the payload and appends it to mInputBuffer. Only when FIN is set does it take the
	 * whole message, clear the buffer and dispatch on the opcode of the last piece. It returns
	 * false only for OP_CONFLICT, which ends the read loop. Opcodes without a case, such as
	 * OP_TEXT or OP_LOGOUT, are buffered and then dropped.
	 */
	private boolean emitFrame() throws IOException {
        byte[] bytes = mask(mPayload, mMask, 0);
		int opcode = mOpcode;

        mInputBuffer.write(bytes);
		if (this.mFinal) {
            bytes = mInputBuffer.toByteArray();
			reset();

			// 处理操作命令
			switch (opcode) {

				case OP_CLOSE:
					mSocketClient.getListener().onDisconnect(0, "close");
					mSocketClient.disconnect();
					break;
				// The pong echoes the ping's packet id so the peer can match it, and falls back to
				// a new random UUID when the id is empty.
				case OP_PING:
					if (!TextUtils.isEmpty(mPacketId)) {
						mSocketClient.responsePong(UUID.fromString(mPacketId));
					} else {
						mSocketClient.responsePong(UUID.randomUUID());
					}
					break;
				case OP_PONG:
					mSocketClient.onPong();
					break;
				case OP_LOGIN:
					MessageFactory.Login acknowledge = MessageFactory.Login.parseFrom(bytes);
					Log.i(TAG, "login successful:" + acknowledge.getId());
					mSocketClient.onLogin();
					break;
				case OP_ACK:
					MessageFactory.AckCommand result = MessageFactory.AckCommand.parseFrom(bytes);
					mSocketClient.onAcked(result.getIdList());
					break;
				// The message is acknowledged with the frame's packet id before it is handed to
				// the client. fromIMMessage reads mPacketId and mGroup, which still hold this
				// frame's header values.
				case OP_CONTINUATION:
					MessageFactory.IMMessage msg = MessageFactory.IMMessage.parseFrom(bytes);
					Log.i(TAG, "OP_CONTINUATION:" + msg.getBody().getText());
					ackMessage(mPacketId);
					mSocketClient.onMessageArrived(fromIMMessage(msg));
					break;
				// One ack covers the frame's own packet id plus each item id. fromBatIMMessage
				// then overwrites mPacketId and mGroup item by item while converting.
				case OP_BAT_DATA:
					MessageFactory.BatIMMessage batResult = MessageFactory.BatIMMessage.parseFrom(bytes);
					List<String> ackIdList = new ArrayList<String>();
					ackIdList.add(mPacketId);
					for (MessageFactory.BatItem item : batResult.getItemList()) {
						Log.i(TAG, "OP_BAT_DATA:" + item.getData().getBody().getText() + ", time:" + item.getData().getTime());
						ackIdList.add(item.getId());
					}
					ackMessage(ackIdList.toArray(new String[0]));
					Log.i(TAG, "OP_BAT_DATA onMessageArrived begin");
					mSocketClient.onMessageArrived(fromBatIMMessage(batResult));
					Log.i(TAG, "OP_BAT_DATA onMessageArrived end");
					break;
				case OP_CONFLICT:
					Log.i("ConnectionManager", "conflict");
					LoginUtils.exit(BaseApplication.getInstance(), true);
					return false;
				case OP_GROUP_RESULT:
					MessageFactory.GroupResult groupResult = MessageFactory.GroupResult.parseFrom(bytes);
					mSocketClient.onCommandArrived(groupResult);
					break;

				case OP_ACKEX:
					MessageFactory.AckCommandEx ackFrom = MessageFactory.AckCommandEx.parseFrom(bytes);
					mSocketClient.onAckedEx(ackFrom.getItemsList());
					break;
				default:
					break;
			}
		}

		return true;
	}

	/**
	 * Only the accumulated payload is cleared; the header fields stay until the next parseHeader.
	 */
	private void reset() {
		mInputBuffer.reset();
	}

	private String encode(byte[] buffer) {
		try {
			return new String(buffer, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}

	private byte[] decode(String string) {
		try {
			return string.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Reads the bytes as an unsigned big-endian number and rejects anything outside 0 to
	 * Integer.MAX_VALUE. With the 2-byte prefix the result is at most 65535.
	 */
	private int getInteger(byte[] bytes) throws ProtocolError {
		long i = byteArrayToLong(bytes, 0, bytes.length);
		if (i < 0 || i > Integer.MAX_VALUE)
			throw new ProtocolError("Bad integer: " + i);
		return (int) i;
	}

	/**
	 * Copies original[from, to). If to runs past the end, the copy keeps length to-from and the
	 * tail stays zero.
	 */
	private static byte[] copyOfRange(byte[] original, int from, int to) {
		if (from > to)
			throw new IllegalArgumentException();
		if (from < 0 || from > original.length)
			throw new ArrayIndexOutOfBoundsException();
		int newLength = to - from;
		byte[] copy = new byte[newLength];
		System.arraycopy(original, from, copy, 0,
				Math.min(original.length - from, newLength));
		return copy;
	}

    /**
     * Writes the low 16 bits big-endian and drops higher bits, so 300 becomes {0x01, 0x2C}. This
     * is why frames are kept at or below 60000 body bytes: with the 42-byte overhead of a masked
     * frame, 60042 still fits in 65535.
     */
    public static byte[] intToByteArray(int num) {
        byte[] bytes = new byte[2];
        bytes[0] = (byte) ((num >> 8) & 0xFF);
        bytes[1] = (byte) (num & 0xFF);
        return bytes;
    }

    /**
     * Reverses intToByteArray and fails the assertion unless exactly 2 bytes are given; {0x01,
     * 0x2C} gives 1*256 + 44 = 300.
     */
    public static int byteArrayToInt(byte[] bytes) {
        int LENGTH_LENGTH = 2;
        Assert.assertEquals(LENGTH_LENGTH, bytes.length);
        int integer = 0;
        for (int i = 0; i < LENGTH_LENGTH; i++) {
            integer = integer + ((bytes[i] & 0xFF) << ((LENGTH_LENGTH - 1 - i) * 8));
        }
        return integer;
    }

	private byte[] slice(byte[] array, int start) {
		return copyOfRange(array, start, array.length);
	}

	/**
	 * Big-endian: the byte at offset is the most significant. Each byte is masked with 0xFF first,
	 * so values are read as unsigned.
	 */
	private static long byteArrayToLong(byte[] b, int offset, int length) {
		if (b.length < length)
			throw new IllegalArgumentException(
					"length must be less than or equal to b.length");

		long value = 0;
		for (int i = 0; i < length; i++) {
			int shift = (length - 1 - i) * 8;
			value += (long) ((b[i + offset] & 0x000000FF) << shift);
		}
		return value;
	}

    /**
     * Sends one OP_ACK frame listing every given id under a fresh random packet id. Final and
     * masked are fixed on, and group is off.
     */
    private void ackMessage(String... packetId) throws IOException {
        MessageFactory.AckCommand.Builder result = MessageFactory.AckCommand.newBuilder();
        for (String id : packetId) {
            result.addId(id);
        }

        MessageFactory.AckCommand command = result.build();
        byte[] bytes = command.toByteArray();
        writeFrame(true, true, false, OP_ACK, UUID.randomUUID(), bytes);
    }

    /**
     * Sends data of up to 60000 bytes as one frame. Larger data goes out as consecutive 60000-byte
     * chunks that share the same id. For 130000 bytes the chunks are 60000, 60000 and 10000, and
     * only the third carries FIN (when fin is true), so the reader's buffer joins them. Masking in
     * getFrameBytes rewrites the passed data array in place.
     */
    public void writeFrame(boolean fin, boolean mask, boolean group,
                           int opcode, UUID id, byte[] data) {
        if (data.length <= 60000) {
            byte[] frame = getFrameBytes(fin, mask, group, opcode, id.toString(), data);
            mSocketClient.sendFrame(frame);
        } else {
            final int dl = data.length;
            for (int offset = 0; offset < dl; offset+=60000) {
                int len = dl - offset;
                if (len > 60000) len = 60000;
                byte[] each = copyOfRange(data, offset, offset + len);
                // only the last chunk carries the FIN flag
                boolean isLast = fin && (dl - offset <= 60000);
                byte[] frame = getFrameBytes(isLast, mask, group, opcode, id.toString(), each);
                mSocketClient.sendFrame(frame);
            }
        }
    }

    /**
     * Lays out length prefix, header, optional mask key, packet id and body. The prefix counts
     * everything after itself: 2+36 bytes, plus 4 when masked, plus the body. The second header
     * byte is always 1, and the reader stores it as mVersion. The id is assumed to be 36 bytes,
     * because the prefix uses ID_LENGTH while the copy uses the id's actual byte length.
     */
    private byte[] getFrameBytes(boolean fin, boolean mask, boolean group,
                                 int opcode, String id, byte[] data) {
        int offset = mask ? 4 + 2 + ID_LENGTH : 2 + ID_LENGTH;
        byte[] length = intToByteArray(offset + data.length);
        byte[] header = new byte[2];
        int flag = getHeaderFlag(fin, mask, group, opcode);
        header[0] = (byte) (flag & 0xff);
        header[1] = 1;
        byte[] maskKey = new byte[0];
        if (mask) {
            maskKey = new byte[]{
                    (byte) Math.floor(Math.random() * 256),
                    (byte) Math.floor(Math.random() * 256),
                    (byte) Math.floor(Math.random() * 256),
                    (byte) Math.floor(Math.random() * 256)};
            // Masks the body in place, so the array passed by the caller is altered.
            mask(data, maskKey, 0);
        }

        byte[] packetId = id.getBytes();

        byte[] frame = new byte[length.length + header.length + maskKey.length + packetId.length + data.length];

        int doff = 0;
        System.arraycopy(length, 0, frame, doff, length.length);
        doff += length.length;

        System.arraycopy(header, 0, frame, doff, header.length);
        doff += header.length;

        System.arraycopy(maskKey, 0, frame, doff, maskKey.length);
        doff += maskKey.length;

        System.arraycopy(packetId, 0, frame, doff, packetId.length);
        doff += packetId.length;

        System.arraycopy(data, 0, frame, doff, data.length);
        return frame;
    }

    public byte[] getPingFrame(UUID id) {
        return getFrameBytes(true, false, false, OP_PING, id.toString(), new byte[0]);
    }

	public byte[] getPongFrame(UUID id) {
		return getFrameBytes(true, false, false, OP_PONG, id.toString(), new byte[0]);
	}

	/**
	 * Login body carries the current user id and an empty password, and the frame is masked and
	 * sent under a random packet id.
	 */
	public byte[] getLoginFrame() {
        MessageFactory.Login login = MessageFactory.Login.newBuilder().setId(ServiceClient.getUserId()).setPassword("").build();
        byte[] data = login.toByteArray();
		return getFrameBytes(true, true, false, OP_LOGIN, UUID.randomUUID().toString(), data);
	}

	/**
	 * One pending event is sent as a single OP_CONTINUATION message whose group flag comes from
	 * that message. Any other count, including an empty list, is sent as an OP_BAT_DATA batch. A
	 * batch above 60000 bytes becomes several frames joined into one returned array, all with the
	 * same id.
	 */
	public byte[] getFrame(String id, ArrayList<NewMessageSendEvent> pendingEvent) {
        byte[] data;
        if (pendingEvent.size() == 1) {
            SocketMessage message = pendingEvent.get(0).mSocketMessage;
            data = toIMMessage(message).toByteArray();
            return getFrameBytes(true, true, message.getIs_group() == 1, OP_CONTINUATION, id, data);
        } else {
            data = toBatIMMessage(pendingEvent).toByteArray();
            if (data.length <= 60000) {
                return getFrameBytes(true, true, false, OP_BAT_DATA, id, data);
            }
            // Larger batches go out as 60000-byte chunks, as in writeFrame; only the last has FIN.
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            for (int offset = 0; offset < data.length; offset += 60000) {
                int len = Math.min(60000, data.length - offset);
                byte[] each = copyOfRange(data, offset, offset + len);
                byte[] chunk = getFrameBytes(offset + len >= data.length, true, false, OP_BAT_DATA, id, each);
                out.write(chunk, 0, chunk.length);
            }
            return out.toByteArray();
        }
	}

	public byte[] getFrame(String id, SocketGroupCommand command) {
		byte[] data = toGroupCommand(command).toByteArray();
		return getFrameBytes(true, true, true, OP_GROUP_COMMAND, id, data);
	}

    /**
     * Only the low four opcode bits are kept here, while parseHeader reads five; all defined
     * opcodes fit in four.
     */
    private int getHeaderFlag(boolean fin, boolean mask, boolean group, int opcode) {
        int flag = 0;
        if (fin) flag |= FIN;
        if (mask) flag |= MASK;
        if (group) flag |= GROUP;
        flag |= (opcode & 0x0f);
        return flag;
    }

    /**
     * Optional strings are set only when non-null because protobuf builders do not accept null.
     * Location comes from the application instance rather than from the command.
     */
    private MessageFactory.GroupCommand toGroupCommand(SocketGroupCommand command) {
        MessageFactory.UserExtra.Builder sender = MessageFactory.UserExtra.newBuilder();
        String avatar = command.getAvatar();
        if (avatar != null) sender.setAvatar(avatar);
        String name = command.getUser_name();
        if (name != null) sender.setName(name);
        MessageFactory.UserExtra userExtra = sender
                .setLongitude(BaseApplication.getInstance().getLongitude())
                .setLatitude(BaseApplication.getInstance().getLatitude())
                .setRandomId(command.getRandom_id())
                .build();

        MessageFactory.GroupMessage.Builder builder = MessageFactory.GroupMessage.newBuilder();
        String gname = command.getGroup_name();
        if (gname != null) builder.setName(gname);

        MessageFactory.GroupMessage groupMessage =
                builder.setId(command.getId())
                        .setType(command.getGroup_type())
                        .setStartTime(command.getStart_time())
                        .setLeaseTime(command.getLease_time())
                        .setCapacity(command.getCapacity())
                        .setAnonymity(command.getAnonymity())
                        .setAudity(command.getAudity()).build();
        MessageFactory.GroupCommand groupCommand =
                MessageFactory.GroupCommand.newBuilder()
                        .setUuid(command.getUuid())
                        .setAction(command.getAction())
                        .setUserId(command.getUser_id())
                        .setUserExtra(userExtra)
                        .setGroupMessage(groupMessage).build();
        return groupCommand;
    }

	/**
	 * Sets mPacketId and mGroup for each item before calling fromIMMessage, which reads them.
	 * After the loop they hold the last item's values.
	 */
	private List<SocketMessage> fromBatIMMessage(MessageFactory.BatIMMessage batIMMessage) {
        List< SocketMessage > list = new ArrayList<>();
		for (MessageFactory.BatItem imItem : batIMMessage.getItemList()) {
			mPacketId = imItem.getId();
			mGroup = imItem.getIsGroup();
			SocketMessage message = fromIMMessage(imItem.getData());
			list.add(message);
		}
        return list;
	}

	private MessageFactory.BatIMMessage toBatIMMessage(List<NewMessageSendEvent> pendingEvent) {
		MessageFactory.BatIMMessage.Builder builder = MessageFactory.BatIMMessage.newBuilder();
		int max = pendingEvent.size();
		for (int i = 0;i < max; i++) {
			NewMessageSendEvent event = pendingEvent.get(i);
			SocketMessage message = event.mSocketMessage;
			MessageFactory.IMMessage imMessage = toIMMessage(message);
			MessageFactory.BatItem item = MessageFactory.BatItem.newBuilder().setId(message.getUuid())
					.setIsGroup(message.getIs_group() == 1)
					.setData(imMessage).build();
			builder.addItem(item);
		}
		return builder.build();
	}

	/**
	 * Takes the uuid from mPacketId and the group flag from mGroup, so the caller must set both
	 * first. Group messages take the group id from the target. Every result is marked as inbound,
	 * acked and successful.
	 */
	private SocketMessage fromIMMessage(MessageFactory.IMMessage imMessage) {
		SocketMessage message = new SocketMessage();
		MessageFactory.UserExtra sender = imMessage.getSender();
		message.setUuid(mPacketId);
		if (mGroup) {
            message.setIs_group(1);
            message.setGroup_id(imMessage.getTarget());
            message.setUser_id(imMessage.getFrom());
        } else {
            message.setIs_group(0);
            message.setUser_id(imMessage.getFrom());
        }
        if (sender != null) {
            message.setAvatar(sender.getAvatar());
            message.setUser_name(sender.getName());
            message.setRandom_id(sender.getRandomId());
            message.setUser_gender(sender.getGender());
        }

        MessageFactory.IMBody body = imMessage.getBody();
        if (body != null) {
            message.setText(body.getText());
            message.setThumb_uri(body.getThumbUri());
            message.setUri(body.getUri());
            message.setLength(body.getLength());
            message.setContent_type(body.getContentType());
        }
        message.setType(imMessage.getType());
        message.setTime(imMessage.getTime());
        message.setDirection(SocketMessage.DIRECTION_IN);
        message.setIs_offline(imMessage.getOffline() ? 1 : 0);
        message.setAcked(1);
        message.setStatus(SocketMessage.Status_Success);
        message.setLocal_seq(imMessage.getLocalSeq());
        ByteString extra = imMessage.getExtra();
        if (extra != null) {
            message.setExtra(extra.toByteArray());
        }

        return message;
    }

    /**
     * Target is the group id for group messages and the user id otherwise. The sender is always
     * the current user and the time is taken at build, and local seq carries the message's
     * database id. Extra bytes are set only when non-empty.
     */
    private MessageFactory.IMMessage toIMMessage(SocketMessage message) {
        MessageFactory.UserExtra.Builder sender = MessageFactory.UserExtra.newBuilder();
        String avatar = message.getAvatar();
        if (avatar != null) sender.setAvatar(avatar);
        String name = message.getUser_name();
        if (name != null) sender.setName(name);
        MessageFactory.UserExtra userExtra = sender
                .setLongitude(BaseApplication.getInstance().getLongitude())
                .setLatitude(BaseApplication.getInstance().getLatitude())
                .setRandomId(message.getRandom_id())
                .setGender(message.getUser_gender())
                .build();

        MessageFactory.IMBody.Builder builder = MessageFactory.IMBody.newBuilder();
        String text = message.getText();
        if (text != null) builder.setText(text);
        String uri = message.getUri();
        if (uri != null) builder.setUri(uri);
        String thumbUri = message.getThumb_uri();
        if (thumbUri != null) builder.setThumbUri(thumbUri);
        MessageFactory.IMBody body = builder
                .setLength(message.getLength())
                .setContentType(message.getContent_type())
                .build();

        MessageFactory.IMMessage.Builder immessage = MessageFactory.IMMessage
                .newBuilder();
        if (message.getIs_group() == 1) {
            immessage.setTarget(message.getGroup_id());
        } else {
            immessage.setTarget(message.getUser_id());
        }
        byte[] extra = message.getExtra();
        if (extra != null && extra.length > 0) {
            ByteString byteStringExtra = ByteString.copyFrom(extra);
            immessage.setExtra(byteStringExtra);
        }
        MessageFactory.IMMessage imMessage = immessage
                .setType(message.getType())
                .setFrom(ServiceClient.getUserId())
                .setTime(System.currentTimeMillis())
                .setSender(userExtra)
                .setBody(body)
                .setLocalSeq(message.getId())
                .build();
        return imMessage;
    }

}
