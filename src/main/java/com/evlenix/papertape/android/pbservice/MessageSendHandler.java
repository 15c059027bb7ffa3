/*
 * Queues outgoing chat messages and group commands, sends them as framed packets over the socket
 * client, and resends them until they are acknowledged. The public methods only post messages to
 * this handler, so all queue and map changes happen in handleMessage on one looper. A send step
 * runs only when no frame awaits an acknowledgement. It sends one command and one batch of up to
 * ten messages, and records each frame in mSendingDataMap. Acks remove entries. A periodic confirm
 * step resends whatever is still unacked, and after three rounds it asks the socket client to
 * reconnect. Offline messages are checked against waiting and in-flight ones before they are
 * queued.
 */
package com.evlenix.papertape.android.pbservice;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.evlenix.papertape.android.event.NewMessageSendEvent;
import com.evlenix.papertape.android.event.UpdateMessageCallBackEvent;
import com.evlenix.papertape.android.service.UploadMedia;
import com.evlenix.papertape.android.sqlite.dao.SocketGroupCommand;
import com.evlenix.papertape.android.sqlite.dao.SocketMessage;

import im.pb.MessageFactory;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ArrayBlockingQueue;


public class MessageSendHandler extends Handler {

	private static final String TAG = "ConnectionManager";

	private static final int QUEUE_SIZE = 500;
	private static final int PACK_BATCH_SIZE = 10;

	private static final int MESSAGE_CONFIRM = 7;
	private static final int MESSAGE_SEND = 3;
	private static final int MESSAGE_QUEUE = 1;
	private static final int COMMAND_QUEUE = 2;
	private static final int MESSAGE_ACK = 4;
	private static final int MESSAGE_ACKEX = 5;
	private static final int MESSAGE_RECONNECT = 0;
	private static final int MESSAGE_QUEUE_OFFLINE = 6;
	private static final int MESSAGE_CALLBACK = 8;

	private static final int MAX_SEND_TRYIES = 3;
	private static final int CONFIRM_INTERVALS = 5000;

	private MyProtoBufferParser mBufferParser;
	private final ArrayBlockingQueue<NewMessageSendEvent> mWaitingMessageQueue = new ArrayBlockingQueue<NewMessageSendEvent>(
			QUEUE_SIZE, false);

	private final ArrayBlockingQueue<SocketGroupCommand> mWaitingCommandQueue = new ArrayBlockingQueue<SocketGroupCommand>(
			QUEUE_SIZE, false);

	/**
	 * In-flight frames keyed by frame id, in send order; a non-empty map blocks new sends until
	 * acks empty it. A key is a message UUID for a single-message frame, a command UUID, or a
	 * random UUID for a batch.
	 */
	private LinkedHashMap<String, SendingMessage> mSendingDataMap = new LinkedHashMap<String, SendingMessage>();
	private SocketClient mSocketClient;
	/**
	 * Confirm rounds since the last ack, connect or reconnect step.
	 */
	private int mTryIndex = 0;
	/**
	 * Time of the last confirm run, used to space resends at least CONFIRM_INTERVALS apart.
	 */
	private long mLastConfirmTime = 0;

	public static class SendingMessage {
		public byte[] mBytes;
		public SocketClient.ISendCallBack mCallBack;

		public SendingMessage(byte[] bytes, SocketClient.ISendCallBack callBack) {
			this.mBytes = bytes;
			this.mCallBack = callBack;
		}
	}

	/**
	 * The no-argument Handler constructor binds this handler to the calling thread's looper, so
	 * the creating thread must have one.
	 */
	public MessageSendHandler(SocketClient socketClient) {
		mSocketClient = socketClient;
		mBufferParser = mSocketClient.getBufferParser();
	}

	public void init() {
		mTryIndex = 0;
	}

	public void onConnected() {
		mTryIndex = 0;
		if (!hasMessages(MESSAGE_SEND)) {
			sendEmptyMessage(MESSAGE_SEND);
		}
	}

	public void close() {

	}
	
	public void updateCallBack(UpdateMessageCallBackEvent event) {
		Message msg = obtainMessage(MESSAGE_CALLBACK, event);
		sendMessage(msg);
	}

	public void sendSocketMessage(NewMessageSendEvent event) {
		Message msg = obtainMessage(MESSAGE_QUEUE, event);
		sendMessage(msg);
	}

	public void sendSocketCommand(SocketGroupCommand socketCommand) {
		Message msg = obtainMessage(COMMAND_QUEUE, socketCommand);
		sendMessage(msg);
	}

	/**
	 * An empty list posts nothing, and so triggers no reconnect step.
	 */
	public void sendOfflineMessages(List<SocketMessage> listMessages) {
		if (listMessages.size() > 0) {
			Message msg = obtainMessage(MESSAGE_QUEUE_OFFLINE, listMessages);
			sendMessage(msg);
		}
		Log.i(TAG, "send offline:" + listMessages.size());
	}

	public void onAcked(List<String> confirmedList) {
		Message msg = obtainMessage(MESSAGE_ACK, confirmedList);
		sendMessage(msg);
	}

	public void onAckedEx(List<MessageFactory.AckItem> confirmedList) {
		Message msg = obtainMessage(MESSAGE_ACKEX, confirmedList);
		sendMessage(msg);
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		// Resets the tries and resumes work: if frames are in flight, a pending confirm is
		// replaced with an immediate one; otherwise a send starts if either queue has entries.
		case MESSAGE_RECONNECT: {
			mTryIndex = 0;
			if (!mSendingDataMap.isEmpty()) {
				if (hasMessages(MESSAGE_CONFIRM)) {
					removeMessages(MESSAGE_CONFIRM);
				}
				sendEmptyMessage(MESSAGE_CONFIRM);
			} else if (!mWaitingMessageQueue.isEmpty()
					|| !mWaitingCommandQueue.isEmpty()) {
				sendEmptyMessage(MESSAGE_SEND);
			}
		}
			break;
		case MESSAGE_QUEUE: {
			NewMessageSendEvent event = (NewMessageSendEvent) msg.obj;
			SocketMessage socketMessage = event.mSocketMessage;
			// Messages already acked, or already in flight as a single-message frame, are dropped
			// here so they are not sent twice.
			if (socketMessage.getAcked() != 0
					|| mSendingDataMap.containsKey(socketMessage.getUuid())) {
				Log.i(TAG, "dump enqueue:" + socketMessage.getText());
				break;
			}
			boolean result = mWaitingMessageQueue.offer(event);
			// Both queues hold QUEUE_SIZE (500) entries. A full queue makes offer return false;
			// the message stays unacked and goes out with the offline ones.
			if (!result) {
				Log.i(TAG, "queue full, deferred:" + socketMessage.getText());
				break;
			}
			Log.i(TAG,
					"enqueue:" + socketMessage.getText() + " queue size:"
							+ mWaitingMessageQueue.size() + " map size:"
							+ mSendingDataMap.size());
			sendEmptyMessage(MESSAGE_SEND);
		}
			break;
		case COMMAND_QUEUE: {
			SocketGroupCommand socketCommand = (SocketGroupCommand) msg.obj;
			boolean result = mWaitingCommandQueue.offer(socketCommand);
			if (!result) {
				Log.i(TAG, "command queue full:" + socketCommand.getUuid());
				break;
			}
			sendEmptyMessage(MESSAGE_SEND);
		}
			break;
		case MESSAGE_SEND: {
			// While any frame awaits an ack, sending waits; the confirm step starts a send once
			// the map is empty.
			if (mSendingDataMap.size() > 0) {
				if (!hasMessages(MESSAGE_CONFIRM)) {
					sendEmptyMessage(MESSAGE_CONFIRM);
				}
			} else {
				if (!mWaitingCommandQueue.isEmpty()) {
					// Commands and messages are both sent in one pass, so up to two frames can go
					// out from a single send step.
					sendCommand();
					if (!hasMessages(MESSAGE_CONFIRM)) {
						sendEmptyMessageDelayed(MESSAGE_CONFIRM,
								CONFIRM_INTERVALS);
					}
				}
				if (!mWaitingMessageQueue.isEmpty()) {
					sendMessage();
					if (!hasMessages(MESSAGE_CONFIRM)) {
						sendEmptyMessageDelayed(MESSAGE_CONFIRM,
								CONFIRM_INTERVALS);
					}
				}
			}
		}
			break;
		case MESSAGE_ACK: {
			mTryIndex = 0;
			List<String> confirmedList = (List<String>) msg.obj;
			// Removing an id that is not a map key changes nothing, so a batch frame leaves the
			// map only when its own random id is acked.
			for (String id : confirmedList) {
				SocketMessage.ackMessage(id);
				mSendingDataMap.remove(id);
			}
			Log.i(TAG, "ack map size:" + mSendingDataMap.size());
		}
			break;
		case MESSAGE_ACKEX: {
			mTryIndex = 0;
			List<MessageFactory.AckItem> confirmedList = (List<MessageFactory.AckItem>) msg.obj;
			for (MessageFactory.AckItem item : confirmedList) {
				String id = item.getId();
				SocketMessage.ackMessageEx(id, item.getTime());
				mSendingDataMap.remove(id);
			}
		}
			break;
		case MESSAGE_QUEUE_OFFLINE: {
			List<SocketMessage> offlineList = (List<SocketMessage>) msg.obj;
			enqueueOfflineMessages(offlineList);
			if (!hasMessages(MESSAGE_RECONNECT)) {
				sendEmptyMessage(MESSAGE_RECONNECT);
			}
		}
			break;
		case MESSAGE_CONFIRM: {
			// Runs at most once per CONFIRM_INTERVALS; an early run only reschedules itself.
			if (System.currentTimeMillis() - mLastConfirmTime >= CONFIRM_INTERVALS) {
				mLastConfirmTime = System.currentTimeMillis();
				int size = mSendingDataMap.size();
				if (size > 0) {
					Log.i(TAG, "confirm send!");
					// Post-increment: with mTryIndex at 0, 1 and 2 the in-flight frames are
					// resent; on the fourth run (index 3) tryReconnect is called and nothing is
					// rescheduled here.
					if (mTryIndex++ < MAX_SEND_TRYIES) {
						Iterator<Map.Entry<String, SendingMessage>> iter = mSendingDataMap
								.entrySet().iterator();
						while (iter.hasNext()) {
							Map.Entry<String, SendingMessage> entry = iter.next();
							SendingMessage sendingMessage = entry.getValue();
							// Resends in insertion order and stops at the first frame sendFrame
							// refuses; the rest wait for the next round.
							if (!mSocketClient.sendFrame(sendingMessage.mBytes,
									sendingMessage.mCallBack)) {
								break;
							}
						}
						if (!hasMessages(MESSAGE_CONFIRM)) {
							sendEmptyMessageDelayed(MESSAGE_CONFIRM,
									CONFIRM_INTERVALS);
						}
					} else {
						mSocketClient.tryReconnect();
					}
				} else {
					// Nothing is in flight, so the confirm step hands back to sending.
					if (!hasMessages(MESSAGE_SEND)) {
						sendEmptyMessage(MESSAGE_SEND);
					}
				}
			} else {
				if (!hasMessages(MESSAGE_CONFIRM)) {
					sendEmptyMessageDelayed(MESSAGE_CONFIRM, CONFIRM_INTERVALS);
				}
			}
		}
			break;
		case MESSAGE_CALLBACK: {
			UpdateMessageCallBackEvent event = (UpdateMessageCallBackEvent) msg.obj;
			String uuid = event.mSocketMessage.getUuid();
			// Only a key equal to the message UUID matches, which covers single-message frames but
			// not messages inside a batch.
			if (mSendingDataMap.containsKey(uuid)) {
				mSendingDataMap.get(uuid).mCallBack = event.mSendCallBack;
				Log.i(TAG, "update callback:" + event.mSocketMessage.getText());
			}
		}
			break;
		}
	}

	private void sendCommand() {
		int waitingSize = mWaitingCommandQueue.size();

		// An empty queue only logs here; poll then returns null and nothing is sent.
		if (waitingSize == 0) {
			Log.i("SocketClient", "waiting command queue empty, sendCommand nop!");
		}

		SocketGroupCommand command = mWaitingCommandQueue.poll();

		if (command != null) {
			String id = command.getUuid();
			byte[] bytesCommand = mBufferParser.getFrame(id, command);
			// Commands are tracked with a null callback, so their resends report to no one.
			mSendingDataMap.put(id, new SendingMessage(bytesCommand, null));
			mSocketClient.sendFrame(bytesCommand);
		}
	}

	private void sendMessage() {

		int queueSize = mWaitingMessageQueue.size();
		if (queueSize == 0) {
			return;
		}

		final ArrayList<NewMessageSendEvent> listMessageEvent = new ArrayList<NewMessageSendEvent>();

		// The batch size is the smaller of PACK_BATCH_SIZE and the queue size; for example, 23
		// plain queued messages go out as 10, 10, then 3 over successive send steps.
		int patchSize = PACK_BATCH_SIZE >= queueSize ? queueSize
				: PACK_BATCH_SIZE;

		for (int index = 0; index < patchSize; index++) {
			final NewMessageSendEvent event = mWaitingMessageQueue.poll();
			final SocketMessage socketMessage = event.mSocketMessage;
			// A message acked while it waited is skipped, but it still uses a batch slot.
			if (socketMessage.getAcked() != 0) {
				continue;
			}
			if (socketMessage.isUnreadyMedia()) {
				// send the batch collected so far, then send the media message once uploaded
				directSend(listMessageEvent);
				int contentType = socketMessage.getContent_type();
				UploadMedia.IUploadCallBack uploadCallBack = new UploadMedia.IUploadCallBack() {
					@Override
					public void onUploadSuccess() {
						ArrayList<NewMessageSendEvent> mediaList = new ArrayList<NewMessageSendEvent>();
						mediaList.add(event);
						directSend(mediaList);
					}

					@Override
					public void onUploadFail(String errorMsg) {
						// UploadMedia has already marked the message failed; the sender is told.
						if (event.mSendCallBack != null) {
							event.mSendCallBack.onError(-1, errorMsg);
						}
					}
				};
				// Type 3 goes to uploadPhoto and type 5 to uploadVoice. Returning leaves the rest
				// of the queue for a later send step; the media message is sent alone from the
				// upload callback.
				if (contentType == 3) {
					UploadMedia.uploadPhoto(socketMessage, uploadCallBack);
				} else if (contentType == 5) {
					UploadMedia.uploadVoice(socketMessage, uploadCallBack);
				}
				return;
			} else {
				listMessageEvent.add(event);
			}
		}
		directSend(listMessageEvent);
	}

	private void directSend(final ArrayList<NewMessageSendEvent> listMessageEvent) {
		final int size = listMessageEvent.size();
		if (size > 0) {
			String uuid;
			// A lone message reuses its own UUID as the frame id, so acking that message clears
			// the frame; a batch gets a fresh random id.
			if (size == 1) {
				uuid = listMessageEvent.get(0).mSocketMessage.getUuid();
			} else {
				uuid = UUID.randomUUID().toString();
			}
			byte[] bytesMessage = mBufferParser.getFrame(uuid, listMessageEvent);
			// On success, each message in the frame gets status 2; on error, status 3. Each
			// sender's callback, if any, is told.
			SocketClient.ISendCallBack callBack = new SocketClient.ISendCallBack() {
				@Override
				public void onSuccess() {
					for (int index = 0; index < size; index++) {
						NewMessageSendEvent event = listMessageEvent.get(index);
						event.mSocketMessage.setStatus(2);
						event.mSocketMessage.update();
						if (event.mSendCallBack != null) {
							event.mSendCallBack.onSuccess();
						}
					}
				}

				@Override
				public void onError(int id, String error) {
					for (int index = 0; index < size; index++) {
						NewMessageSendEvent event = listMessageEvent.get(index);
						event.mSocketMessage.setStatus(3);
						event.mSocketMessage.update();
						if (event.mSendCallBack != null) {
							event.mSendCallBack.onError(id, error);
						}
					}
				}

				@Override
				public void onProgress(int index, String msg) {
					
				}
			};
			mSendingDataMap.put(uuid, new SendingMessage(bytesMessage,
					callBack));
			mSocketClient.sendFrame(bytesMessage, callBack);
		}
	}

	private void enqueueOfflineMessages(List<SocketMessage> offlineList) {
		// The LinkedHashMap keeps the list's order and collapses duplicate UUIDs into one entry.
		LinkedHashMap<String, SocketMessage> offlineMessages = new LinkedHashMap<String, SocketMessage>();

		for (SocketMessage socketMessage : offlineList) {
			String id = socketMessage.getUuid();
			offlineMessages.put(id, socketMessage);
		}

		// Messages already waiting, or in flight under their own UUID, are removed so they are not
		// queued twice.
		Iterator<NewMessageSendEvent> iter = mWaitingMessageQueue.iterator();
		while (iter.hasNext()) {
			NewMessageSendEvent event = iter.next();
			String id = event.mSocketMessage.getUuid();
			offlineMessages.remove(id);
		}

		Iterator<Map.Entry<String, SendingMessage>> iterSendingMessage = mSendingDataMap
				.entrySet().iterator();
		while (iterSendingMessage.hasNext()) {
			Map.Entry<String, SendingMessage> entry = iterSendingMessage.next();
			String id = entry.getKey();
			offlineMessages.remove(id);
		}

		Iterator<Map.Entry<String, SocketMessage>> iterOffline = offlineMessages
				.entrySet().iterator();
		while (iterOffline.hasNext()) {
			Map.Entry<String, SocketMessage> entry = iterOffline.next();
			SocketMessage socketMessage = entry.getValue();
			// Offline entries get no send callback. A full queue stops the loop, and the remaining
			// entries are not queued this time.
			boolean result = mWaitingMessageQueue
					.offer(new NewMessageSendEvent(socketMessage, null));
			if (!result) {
				Log.i(TAG, "queue full, offline deferred:" + offlineMessages.size());
				break;
			}
		}
	}
}
