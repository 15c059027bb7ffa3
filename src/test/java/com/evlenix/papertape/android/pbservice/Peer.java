package com.evlenix.papertape.android.pbservice;

import com.evlenix.papertape.android.sqlite.dao.SocketMessage;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.protobuf.ByteString;

import im.pb.MessageFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URI;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import server.Backend;

/**
 * The other user's phone in a chat test: its IM connection to the server at papertape.im, written
 * and read by the app's own MyProtoBufferParser with the im.pb.MessageFactory messages, and its
 * HTTP calls to the backend under its own session. What it receives is kept as the app's parser
 * reads it (SocketMessage); it acks everything as the app does.
 */
public class Peer extends SocketClient {
	private static final int OP_CONTINUATION = 0x00;
	private static final int OP_LOGIN = 0x04;

	public final long uid;
	public final String name;
	/** The avatar URL its messages carry. */
	public String avatar = "";
	private final String mSession;

	private Socket mSocket;
	private OutputStream mOut;
	private volatile boolean mLoggedIn;
	private final List<SocketMessage> mReceived = Collections.synchronizedList(new ArrayList<SocketMessage>());
	private final Set<String> mAcked = Collections.synchronizedSet(new HashSet<String>());

	/** The phone of this user, logged in to the backend with the session. */
	public Peer(long uid, String name, String session) {
		this.uid = uid;
		this.name = name;
		mSession = session;
	}

	/** Connects to the IM server and logs in as this user; returns once the server answered. */
	public Peer online() throws IOException {
		URI uri = URI.create(System.getProperty("papertape.im", "tcp://127.0.0.1:16000"));
		final Socket socket = new Socket();
		socket.connect(new InetSocketAddress(uri.getHost(), uri.getPort()), 5000);
		mSocket = socket;
		mOut = socket.getOutputStream();
		final InputStream in = socket.getInputStream();
		Thread reader = new Thread("Peer " + uid) {
			@Override
			public void run() {
				try {
					new MyProtoBufferParser(Peer.this).start(new MyProtoBufferParser.FrameInputStream(in));
				} catch (Exception e) {
					// closed
				}
			}
		};
		reader.setDaemon(true);
		reader.start();
		getBufferParser().writeFrame(true, true, false, OP_LOGIN, UUID.randomUUID(),
				MessageFactory.Login.newBuilder().setId(uid).setPassword("").build().toByteArray());
		long deadline = System.currentTimeMillis() + 5000;
		while (!mLoggedIn) {
			if (System.currentTimeMillis() > deadline) {
				throw new IOException("no login answer for " + uid);
			}
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new IOException(e);
			}
		}
		return this;
	}

	/** A message as this phone's chat sends it; returns its uuid. */
	public String send(int type, long target, int contentType, String text, String uri, int length, String extraJson) {
		MessageFactory.IMBody.Builder body = MessageFactory.IMBody.newBuilder().setContentType(contentType).setLength(length);
		if (text != null) {
			body.setText(text);
		}
		if (uri != null) {
			body.setUri(uri).setThumbUri(uri);
		}
		MessageFactory.IMMessage.Builder m = MessageFactory.IMMessage.newBuilder().setType(type).setTarget(target)
				.setFrom(uid).setTime(System.currentTimeMillis()).setBody(body)
				.setSender(MessageFactory.UserExtra.newBuilder().setName(name).setAvatar(avatar).setGender(1));
		if (extraJson != null) {
			m.setExtra(ByteString.copyFrom(extraJson.getBytes(StandardCharsets.UTF_8)));
		}
		UUID id = UUID.randomUUID();
		getBufferParser().writeFrame(true, true, false, OP_CONTINUATION, id, m.build().toByteArray());
		return id.toString();
	}

	/** A friend chat text. */
	public String sendText(long to, String text) {
		return send(1, to, 1, text, null, 0, null);
	}

	/** A papertape, with where this phone stands. */
	public String sendPapertape(long to, String text) {
		return send(0, to, 1, text, null, 0, "{\"LONGITUDE\":116.3163,\"LATITUDE\":39.999}");
	}

	/** A friend request (1) or its acceptance (3), as ApplyingActivity and the new-friends list send them. */
	public String sendInvitation(long to, int operation, String reason) {
		return send(10, to, 1, reason, null, 0, "{\"INVITATION\":true,\"INVITATION_OPERATION\":" + operation + "}");
	}

	public boolean isAcked(String uuid) {
		return mAcked.contains(uuid);
	}

	/** What arrived so far, oldest first. */
	public List<SocketMessage> received() {
		synchronized (mReceived) {
			return new ArrayList<SocketMessage>(mReceived);
		}
	}

	/** What arrived of the type and content type, oldest first. */
	public List<SocketMessage> received(int type, int contentType) {
		List<SocketMessage> list = new ArrayList<SocketMessage>();
		for (SocketMessage m : received()) {
			if (m.getType() == type && m.getContent_type() == contentType) {
				list.add(m);
			}
		}
		return list;
	}

	/** Posts a form to the backend under this user's session; returns the envelope. */
	public JsonObject post(String path, String... keyValues) throws IOException {
		StringBuilder form = new StringBuilder("session_id=" + URLEncoder.encode(mSession, "UTF-8"));
		for (int i = 0; i + 1 < keyValues.length; i += 2) {
			form.append('&').append(URLEncoder.encode(keyValues[i], "UTF-8")).append('=')
					.append(URLEncoder.encode(keyValues[i + 1], "UTF-8"));
		}
		return request(path, "application/x-www-form-urlencoded", form.toString().getBytes(StandardCharsets.UTF_8));
	}

	/** Uploads one file part as the app's request classes do; returns the envelope. */
	public JsonObject upload(String path, String field, String fileName, byte[] data, String... keyValues) throws IOException {
		String boundary = UUID.randomUUID().toString();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		List<String> fields = new ArrayList<String>();
		fields.add("session_id");
		fields.add(mSession);
		Collections.addAll(fields, keyValues);
		for (int i = 0; i + 1 < fields.size(); i += 2) {
			body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + fields.get(i) + "\"\r\n\r\n"
					+ fields.get(i + 1) + "\r\n").getBytes(StandardCharsets.UTF_8));
		}
		body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + field + "\"; filename=\"" + fileName
				+ "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes(StandardCharsets.UTF_8));
		body.write(data);
		body.write(("\r\n--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
		return request(path, "multipart/form-data; boundary=" + boundary, body.toByteArray());
	}

	private JsonObject request(String path, String type, byte[] body) throws IOException {
		int port = path.startsWith("/message/") ? Backend.MESSAGE_PORT : Backend.USER_PORT;
		URL url = new URL(System.getProperty("papertape.host", "http://127.0.0.1") + ":" + port + path);
		HttpURLConnection c = (HttpURLConnection) url.openConnection();
		c.setRequestMethod("POST");
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", type);
		c.getOutputStream().write(body);
		InputStream in = c.getInputStream();
		byte[] answer = in.readAllBytes();
		in.close();
		return JsonParser.parseString(new String(answer, StandardCharsets.UTF_8)).getAsJsonObject();
	}

	public void close() {
		disconnect();
	}

	// ---- the parser's calls

	@Override
	public boolean sendFrame(byte[] frame) {
		synchronized (this) {
			try {
				mOut.write(frame);
				mOut.flush();
				return true;
			} catch (IOException e) {
				return false;
			}
		}
	}

	@Override
	public void responsePong(UUID uuid) {
		sendFrame(getBufferParser().getPongFrame(uuid));
	}

	@Override
	public void onPong() {
	}

	@Override
	public void onLogin() {
		mLoggedIn = true;
	}

	@Override
	public void onAcked(List<String> ids) {
		mAcked.addAll(ids);
	}

	@Override
	public void onAckedEx(List<MessageFactory.AckItem> items) {
		for (MessageFactory.AckItem item : items) {
			mAcked.add(item.getId());
		}
	}

	@Override
	public void onMessageArrived(SocketMessage message) {
		mReceived.add(message);
	}

	@Override
	public void onCommandArrived(MessageFactory.GroupResult groupResult) {
	}

	@Override
	public boolean isConnected() {
		return mSocket != null && !mSocket.isClosed();
	}

	@Override
	public void disconnect() {
		try {
			if (mSocket != null) {
				mSocket.close();
			}
		} catch (IOException e) {
		}
	}

	@Override
	public SocketListener getListener() {
		return new SocketListener() {
			@Override
			public void onLogin() {
			}

			@Override
			public void onConnect() {
			}

			@Override
			public void onDisconnect(int code, String reason) {
			}

			@Override
			public void onError(Exception error) {
			}
		};
	}
}
