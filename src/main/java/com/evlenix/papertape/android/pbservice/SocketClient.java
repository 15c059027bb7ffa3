package com.evlenix.papertape.android.pbservice;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.Log;

import com.evlenix.papertape.android.BaseApplication;
import com.evlenix.papertape.android.event.SocketCommandReceivedEvent;
import com.evlenix.papertape.android.service.ServiceClient;
import com.evlenix.papertape.android.sqlite.MessageHelper;
import com.evlenix.papertape.android.sqlite.dao.Invitation;
import com.evlenix.papertape.android.sqlite.dao.SocketConversation;
import com.evlenix.papertape.android.sqlite.dao.SocketMessage;
import com.evlenix.papertape.android.util.PreferencesManager;

import de.greenrobot.event.EventBus;

import im.pb.MessageFactory;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URI;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;

/**
 * The TCP connection to the IM server at ServiceClient.IM_SERVER_UIR ("tcp://host:port"). A
 * reader thread runs MyProtoBufferParser over the socket; a handler thread owns the
 * MessageSendHandler and the ConnectionManager (connect, login, ping, reconnect). Data frames
 * go out only after the server has answered the login.
 */
public class SocketClient {

	private static final String TAG = "SocketClient";
	private static final int CONNECT_TIMEOUT = 10000;

	public interface SocketListener {
		void onLogin();

		void onConnect();

		void onDisconnect(int code, String reason);

		void onError(Exception error);
	}

	public interface ISendCallBack {
		void onSuccess();

		void onError(int code, String error);

		void onProgress(int progress, String status);
	}

	private static SocketClient Instance;

	private final MyProtoBufferParser mBufferParser;
	private HandlerThread mHandlerThread;
	private Handler mHandler;
	private ConnectionManager mConnectionManager;
	private MessageSendHandler mSendHandler;

	private final Object mWriteLock = new Object();
	private Socket mSocket;
	private OutputStream mOutput;
	private volatile boolean mLogined = false;
	private volatile boolean mShutdown = false;

	SocketClient() {
		mBufferParser = new MyProtoBufferParser(this);
	}

	public static synchronized SocketClient getInstance() {
		if (Instance == null) {
			Instance = new SocketClient();
			Instance.init();
		}
		return Instance;
	}

	private void init() {
		mHandlerThread = new HandlerThread("SocketClient");
		mHandlerThread.start();
		Looper looper = mHandlerThread.getLooper();
		mHandler = new Handler(looper);
		mConnectionManager = new ConnectionManager(this, looper);
		mConnectionManager.init();
		// MessageSendHandler binds to the looper of the thread that creates it.
		final CountDownLatch created = new CountDownLatch(1);
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				mSendHandler = new MessageSendHandler(SocketClient.this);
				mSendHandler.init();
				created.countDown();
			}
		});
		try {
			created.await();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	/**
	 * Login marks the push connection as wanted and asks PBPushService to connect. The start goes
	 * through the service so that it follows the closeIntent the login sent just before.
	 */
	public static void prepareConnect() {
		shutdownConnect();
		PreferencesManager.getInstance().setPushServiceStarted(true);
		Context context = BaseApplication.getInstance();
		context.startService(PBPushService.startIntent(context));
	}

	/**
	 * Logout and forced logout: closes the connection and stops reconnecting until the next
	 * prepareConnect. Unacked messages stay in the outbox (acked = 0).
	 */
	public static void shutdownConnect() {
		PreferencesManager.getInstance().setPushServiceStarted(false);
		closeConnect();
	}

	/**
	 * Ends the current client (connection, reconnects and send queue) without changing whether a
	 * connection is wanted; PBPushService does this on closeIntent.
	 */
	static void closeConnect() {
		SocketClient client;
		synchronized (SocketClient.class) {
			client = Instance;
			Instance = null;
		}
		if (client != null) {
			client.mShutdown = true;
			client.disconnect();
			client.mHandlerThread.quit();
		}
	}

	public static void addUserToBlackList(long userId) {
		MessageHelper.sendBlockCommand(userId, true);
	}

	public static void deleteUserFromBlackList(long userId) {
		MessageHelper.sendBlockCommand(userId, false);
	}

	public static void refuseInvitation(long userId) {
		MessageHelper.sendFriendInvitation(userId, Invitation.BEREFUSED, null, null);
	}

	public MyProtoBufferParser getBufferParser() {
		return mBufferParser;
	}

	public SocketListener getListener() {
		return mConnectionManager;
	}

	public MessageSendHandler getSendHandler() {
		return mSendHandler;
	}

	public boolean isConnected() {
		Socket socket = mSocket;
		return socket != null && socket.isConnected() && !socket.isClosed();
	}

	/**
	 * Connects on the handler thread unless already connected.
	 */
	public void start() {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				connect();
			}
		});
	}

	public void connect() {
		if (mShutdown || isConnected()) {
			return;
		}
		try {
			URI uri = new URI(ServiceClient.IM_SERVER_UIR);
			Socket socket = new Socket();
			socket.connect(new InetSocketAddress(uri.getHost(), uri.getPort()), CONNECT_TIMEOUT);
			synchronized (mWriteLock) {
				if (mShutdown) {
					socket.close();
					return;
				}
				mSocket = socket;
				mOutput = socket.getOutputStream();
			}
			startReader(socket);
			Log.i(TAG, "connected:" + ServiceClient.IM_SERVER_UIR);
			getListener().onConnect();
		} catch (Exception e) {
			Log.i(TAG, "connect failed:" + e.getMessage());
			getListener().onError(e);
		}
	}

	private void startReader(final Socket socket) throws IOException {
		final InputStream in = socket.getInputStream();
		new Thread("SocketReader") {
			@Override
			public void run() {
				try {
					new MyProtoBufferParser(SocketClient.this).start(new MyProtoBufferParser.FrameInputStream(in));
				} catch (Exception e) {
					synchronized (mWriteLock) {
						// a newer connection has replaced this one
						if (mShutdown || (mSocket != null && mSocket != socket)) {
							return;
						}
					}
					disconnect();
					getListener().onError(e);
				}
			}
		}.start();
	}

	/**
	 * Closes the socket. The reader then fails and reports it, and ConnectionManager reconnects.
	 */
	public void disconnect() {
		synchronized (mWriteLock) {
			mLogined = false;
			if (mSocket != null) {
				try {
					mSocket.close();
				} catch (IOException e) {
				}
				mSocket = null;
				mOutput = null;
			}
		}
	}

	public void tryReconnect() {
		Log.i(TAG, "no ack, reconnect");
		disconnect();
	}

	private boolean write(byte[] frame) {
		synchronized (mWriteLock) {
			if (mOutput == null) {
				return false;
			}
			try {
				mOutput.write(frame);
				mOutput.flush();
				return true;
			} catch (IOException e) {
				Log.i(TAG, "write failed:" + e.getMessage());
				disconnect();
				return false;
			}
		}
	}

	public void sendLogin() {
		write(mBufferParser.getLoginFrame());
	}

	public boolean ping(UUID uuid) {
		return write(mBufferParser.getPingFrame(uuid));
	}

	public void responsePong(UUID uuid) {
		write(mBufferParser.getPongFrame(uuid));
	}

	public void onPong() {
		mConnectionManager.onPong();
	}

	public void onLogin() {
		mLogined = true;
		mConnectionManager.onLogin();
		mSendHandler.onConnected();
		mSendHandler.sendOfflineMessages(SocketMessage.getOfflineMessages());
	}

	public void onAcked(List<String> ids) {
		mSendHandler.onAcked(ids);
	}

	public void onAckedEx(List<MessageFactory.AckItem> items) {
		mSendHandler.onAckedEx(items);
	}

	public void onCommandArrived(MessageFactory.GroupResult groupResult) {
		EventBus.getDefault().post(new SocketCommandReceivedEvent(MessageHelper.fromGroupResult(groupResult)));
	}

	public void onMessageArrived(SocketMessage message) {
		SocketConversation.onSocketMessageArrived(message, true);
	}

	public void onMessageArrived(List<SocketMessage> messages) {
		for (SocketMessage message : messages) {
			onMessageArrived(message);
		}
	}

	/**
	 * Writes a frame once logged in; false when not logged in or the write failed.
	 */
	public boolean sendFrame(byte[] frame) {
		return mLogined && write(frame);
	}

	public boolean sendFrame(byte[] frame, ISendCallBack callBack) {
		boolean sent = sendFrame(frame);
		if (callBack != null) {
			if (sent) {
				callBack.onSuccess();
			} else {
				callBack.onError(-1, "not sent");
			}
		}
		return sent;
	}
}
