package com.evlenix.papertape.android.pbservice;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.evlenix.papertape.android.event.NewCommandSendEvent;
import com.evlenix.papertape.android.event.NewMessageSendEvent;
import com.evlenix.papertape.android.event.SocketMessageReceivedEvent;
import com.evlenix.papertape.android.event.TryLeaveGroupEvent;
import com.evlenix.papertape.android.event.UpdateMessageCallBackEvent;
import com.evlenix.papertape.android.sqlite.MessageHelper;
import com.evlenix.papertape.android.util.PreferencesManager;

import de.greenrobot.event.EventBus;

/**
 * Keeps the IM connection (SocketClient) while a user is logged in, hands outgoing messages and
 * group commands to its send handler, and is the last receiver of incoming messages: it is
 * registered at the default priority, below the chat screens, so it sees only what no open chat
 * screen consumed.
 */
public class PBPushService extends Service {

	private static final String ACTION_CONNECT = "com.evlenix.papertape.android.pbservice.CONNECT";
	private static final String ACTION_PING = "com.evlenix.papertape.android.pbservice.PING";
	private static final String ACTION_SHUT_DOWN = "com.evlenix.papertape.android.pbservice.SHUT_DOWN";
	private static final int PING_INTERVAL = 30 * 60 * 1000;

	public static Intent startIntent(Context context) {
		Intent intent = new Intent(context, PBPushService.class);
		intent.setAction(ACTION_CONNECT);
		return intent;
	}

	/**
	 * The ping alarm is found again by component and action (request code 0).
	 */
	public static Intent pingIntent(Context context) {
		Intent intent = new Intent(context, PBPushService.class);
		intent.setAction(ACTION_PING);
		return intent;
	}

	public static Intent closeIntent(Context context) {
		Intent intent = new Intent(context, PBPushService.class);
		intent.setAction(ACTION_SHUT_DOWN);
		return intent;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		EventBus.getDefault().register(this);
	}

	@Override
	public void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	/**
	 * Close drops the connection and stops the service. Anything else (start, ping, a sticky
	 * restart) connects if a login asked for it (SocketClient.prepareConnect) and keeps the ping
	 * alarm.
	 */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		String action = intent == null ? null : intent.getAction();
		Log.i("PBPushService", "start command:" + action);
		if (ACTION_SHUT_DOWN.equals(action)) {
			SocketClient.closeConnect();
			stopSelf(startId);
			return START_NOT_STICKY;
		}
		if (PreferencesManager.getInstance().getPushServiceStarted()) {
			SocketClient.getInstance().start();
			if (PendingIntent.getService(this, 0, pingIntent(this), PendingIntent.FLAG_NO_CREATE) == null) {
				AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
				PendingIntent operation = PendingIntent.getService(this, 0, pingIntent(this), PendingIntent.FLAG_UPDATE_CURRENT);
				am.setInexactRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + PING_INTERVAL, PING_INTERVAL, operation);
			}
		}
		return START_STICKY;
	}

	public void onEvent(NewMessageSendEvent event) {
		SocketClient.getInstance().getSendHandler().sendSocketMessage(event);
	}

	public void onEvent(NewCommandSendEvent event) {
		SocketClient.getInstance().getSendHandler().sendSocketCommand(event.mSocketGroupCommand);
	}

	public void onEvent(UpdateMessageCallBackEvent event) {
		SocketClient.getInstance().getSendHandler().updateCallBack(event);
	}

	/**
	 * Reached when no chat screen consumed the message (the screens register at priority 3 or 5
	 * and cancel delivery once they have shown it). The message is already stored by
	 * SocketConversation.onSocketMessageArrived; system messages are handled here.
	 */
	public void onEvent(SocketMessageReceivedEvent event) {
		MessageHelper.MessageHandleResult result = MessageHelper.onReceiveNewMessage(0, 0, event.mSocketMessage);
		if (result == MessageHelper.MessageHandleResult.Notificationed) {
			MessageHelper.sendNotification(event.mSocketMessage);
		}
	}

	/**
	 * A leave-group notice for a group no open screen shows.
	 */
	public void onEvent(TryLeaveGroupEvent event) {
		MessageHelper.handleLeaveGroup(false, event.mChannelId);
	}
}
