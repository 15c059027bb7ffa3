/*
 * Keeps one socket connection alive and limits how often it reconnects. Socket callbacks either
 * post tasks to a TaskHandler on the given looper or run the retry bookkeeping directly. The
 * TaskHandler carries out connect, login and ping on that looper. The chain is connect, then a
 * login task, then, after login, an immediate ping that reschedules itself every ping interval.
 * Each scheduling site checks hasMessages first, so at most one task of a type is pending.
 * Disconnects are counted within a time window, and past a limit, reconnects are held back by a
 * fixed penalty delay.
 */
package com.evlenix.papertape.android.pbservice;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.evlenix.papertape.android.util.NetWorkUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class ConnectionManager implements SocketClient.SocketListener {

	private static final String TAG = "ConnectionManager";

	/**
	 * Intervals are in milliseconds: 1 minute and 5 minutes between pings, and 8 seconds before a
	 * reconnect.
	 */
	private static final int SHORT_PING_INTERVAL = 60000;
	private static final int LONG_PING_INTERVAL = 300000;
	private static final int RECONNECT_INTERVAL = 8000;
	private static final int MAX_MISSING_PING = 3;
	private static final int TASK_PING = 0;
	private static final int TASK_PONG = 1;
	private static final int TASK_SWAP = 2;
	private static final int TASK_CONNECT = 3;
	private static final int TASK_LOGIN = 4;

	private TaskHandler mTaskHandler;
	private SocketClient mSocketClient;

	/**
	 * Disconnect bookkeeping, read and written only by onDisconnect, isInPunish and clearTries; an
	 * mFirstDownTime of 0 means no window has started yet.
	 */
	private int mTries = 0;
	private long mFirstDownTime = 0;
	private long mLastDownTime = 0;
	private long mPunishUntilTime = 0;

	private static final int TRY_WITHIN = 10 * 60 * 1000;
	private static final int PUNISH_TIME = 3 * 60 * 1000;
	private static final int PER_TRIES = 3;

	private static class TaskHandler extends Handler {
		/**
		 * UUIDs of pings sent since the last pong; its size is the number of unanswered pings.
		 */
		private List<UUID> mPingList;
		private int mPingInterval;
		private SocketClient mSocketClient;

		public TaskHandler(Looper looper, SocketClient socketClient) {
			super(looper);
			mSocketClient = socketClient;
			mPingList = new ArrayList<UUID>();
			mPingInterval = SHORT_PING_INTERVAL;
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case TASK_PING:
				// The size is checked before a new ping is added, so the disconnect comes on the
				// tick after four pings went unanswered; no ping or connect is scheduled on this
				// path.
				if (mPingList.size() > MAX_MISSING_PING) {
					Log.i(TAG, "ping max time reached!");
					mPingList.clear();
					mSocketClient.disconnect();
				} else {
					Log.i(TAG, "ping ...");
					UUID uuid = UUID.randomUUID();
					if (mSocketClient.ping(uuid)) {
						mPingList.add(uuid);
						if (!hasMessages(TASK_PING)) {
							sendEmptyMessageDelayed(TASK_PING, mPingInterval);
						}
					} else {
						mPingList.clear();
						mSocketClient.disconnect();
						if (!hasMessages(TASK_CONNECT)) {
							sendEmptyMessageDelayed(TASK_CONNECT,
									RECONNECT_INTERVAL);
						}
					}
				}
				break;
			case TASK_CONNECT:
				Log.i(TAG, "connect task socket connect!");
				mSocketClient.connect();
				if (!hasMessages(TASK_PING)) {
					sendEmptyMessageDelayed(TASK_PING, mPingInterval);
				}
				break;
			case TASK_PONG:
				Log.i(TAG, "pong !");
				// Any pong clears every outstanding ping, whatever UUID it answers.
				mPingList.clear();
				break;
			case TASK_SWAP:
				if (msg.arg1 == 0) {
					Log.i(TAG, "swap to short ping interval!");
					mPingInterval = SHORT_PING_INTERVAL;
				} else {
					Log.i(TAG, "swap to long ping interval!");
					mPingInterval = LONG_PING_INTERVAL;
				}
				if (!hasMessages(TASK_PING)) {
					sendEmptyMessageDelayed(TASK_PING, mPingInterval);
				}
				break;
			case TASK_LOGIN:
				mSocketClient.sendLogin();
				break;
			}
		}
	}

	public ConnectionManager(SocketClient socketClient, Looper looper) {
		mSocketClient = socketClient;
		mTaskHandler = new TaskHandler(looper, mSocketClient);
	}

	public void swapPingInterval(boolean bshort) {
		Message msg = mTaskHandler.obtainMessage();
		msg.what = TASK_SWAP;
		msg.arg1 = bshort ? 0 : 1;
		mTaskHandler.sendMessage(msg);
	}

	public void onPong() {
		mTaskHandler.sendEmptyMessage(TASK_PONG);
	}

	@Override
	public void onLogin() {
		if (!mTaskHandler.hasMessages(TASK_PING)) {
			mTaskHandler.sendEmptyMessage(TASK_PING);
		}
	}

	@Override
	public void onConnect() {
		if (!mTaskHandler.hasMessages(TASK_LOGIN)) {
			mTaskHandler.sendEmptyMessage(TASK_LOGIN);
		}
	}

	@Override
	public void onDisconnect(int code, String reason) {
		Log.i(TAG, "onDisconnect:" + reason);

		// While penalized or offline, the disconnect is not counted; a connect is scheduled three
		// minutes out unless one is already pending.
		if (isInPunish() || !NetWorkUtils.getIsNetworkConnected()) {
			this.doConnectAfterAwhile();
		} else {
			if (mFirstDownTime == 0) {
				mFirstDownTime = System.currentTimeMillis();
				mLastDownTime = mFirstDownTime;
			} else {
				mLastDownTime = System.currentTimeMillis();
			}
			mTries++;
			// Example: after init at t=0, disconnects at minutes 1, 2, 3 and 4 make mTries 4 over
			// a 4-minute span, so reconnects wait until minute 7. If the fourth came after minute
			// 12, the count would reset and the reconnect would follow in 8 seconds.
			if (mTries > PER_TRIES) {
				if (mLastDownTime - mFirstDownTime <= TRY_WITHIN) {
					mPunishUntilTime = mLastDownTime + PUNISH_TIME;
					Log.i(TAG, "punish within 3 minutes no try!");
					doConnectAfterAwhile();
				} else {
					clearTries();
					doConnect();
				}
			} else {
				doConnect();
			}
		}
	}

	@Override
	public void onError(Exception error) {
		Log.i(TAG, "on Error:" + error.getMessage());
		onDisconnect(0, error.getMessage());
	}

	private void clearTries() {
		mTries = 0;
		mFirstDownTime = System.currentTimeMillis();
		mLastDownTime = mFirstDownTime;
		mPunishUntilTime = 0;
	}

	private void doConnectAfterAwhile() {
		if (!mTaskHandler.hasMessages(TASK_CONNECT)) {
			mTaskHandler.sendEmptyMessageDelayed(TASK_CONNECT, PUNISH_TIME);
		}
	}

	private void doConnect() {
		// Unlike doConnectAfterAwhile, this replaces any pending connect, including a three-minute
		// one, with one 8 seconds out.
		if (mTaskHandler.hasMessages(TASK_CONNECT)) {
			mTaskHandler.removeMessages(TASK_CONNECT);
		}
		mTaskHandler.sendEmptyMessageDelayed(TASK_CONNECT, RECONNECT_INTERVAL);
	}

	public void init() {
		clearTries();
	}

	private boolean isInPunish() {
		boolean bInPunish = false;
		// Once the penalty has passed, the counters reset here, so the next disconnect starts a
		// fresh window.
		if (mPunishUntilTime > 0) {
			if (System.currentTimeMillis() < mPunishUntilTime) {
				Log.i(TAG, "testPunish yes");
				bInPunish = true;
			} else {
				clearTries();
			}
		}
		return bInPunish;
	}
}
