/*
 * Keeps a persistent IM socket connection for the signed-in user, sends outgoing chat, channel,
 * notify and channel-request messages, and turns incoming messages into stored records, bus events
 * and system notifications. Start commands create the IMClient once and queue connect and
 * offline-pull work. All network work runs in order on one background HandlerThread through
 * SocketMessageHandler, while the EventBus onEvent methods either hand an event to that thread or
 * schedule a later retry. Incoming messages, whether from the IMListener callbacks or from the
 * offline pull, all pass through received, which saves the sender, writes message rows and posts
 * events before raising a notification. A repeating ping alarm sends start commands, and the
 * shared flags mShouldConnectServer, mIsPulling and mIsInitialing coordinate connects and pulls
 * across the main thread, the socket thread and the client's callbacks.
 */
package com.evlenix.papertape.android.service;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;

import com.evlenix.papertape.android.BaseApplication;
import com.evlenix.papertape.android.R;
import com.evlenix.papertape.android.activity.chat.FriendChatActivity;
import com.evlenix.papertape.android.activity.chat.NearbyChatActivity;
import com.evlenix.papertape.android.activity.chat.PapertapeChatActivity;
import com.evlenix.papertape.android.activity.maintabs.MainTabActivity;
import com.evlenix.papertape.android.activity.quickchat.QuickChatGroupActivity;
import com.evlenix.papertape.android.entity.PullOfflineMessageRequest;
import com.evlenix.papertape.android.entity.PullOfflineMessageResponse;
import com.evlenix.papertape.android.event.AuditRequestEvent;
import com.evlenix.papertape.android.event.BaseEvent;
import com.evlenix.papertape.android.event.ChannelInitializedEvent;
import com.evlenix.papertape.android.event.ChannelMessageSendEvent;
import com.evlenix.papertape.android.event.ChannelRequestEvent;
import com.evlenix.papertape.android.event.FriendApplyMessageReceivedEvent;
import com.evlenix.papertape.android.event.FriendCircleChangedEvent;
import com.evlenix.papertape.android.event.FriendConfirmMessageReceivedEvent;
import com.evlenix.papertape.android.event.NotifyMessageSendEvent;
import com.evlenix.papertape.android.event.PaperMessageSendEvent;
import com.evlenix.papertape.android.event.SocketMessageReceivedEvent;
import com.evlenix.papertape.android.event.UserAvatarChangedEvent;
import com.evlenix.papertape.android.sqlite.SocketMessageHelper;
import com.evlenix.papertape.android.sqlite.dao.ChannelInfo;
import com.evlenix.papertape.android.sqlite.dao.FriendCircleInfo;
import com.evlenix.papertape.android.sqlite.dao.MessageBox;
import com.evlenix.papertape.android.sqlite.dao.SocketMessage;
import com.evlenix.papertape.android.sqlite.dao.SocketUser;
import com.evlenix.papertape.android.util.ChannelMessageUtils;
import com.evlenix.papertape.android.util.LoginUtils;
import com.evlenix.papertape.android.util.MessageDisplayUtils;
import com.evlenix.papertape.android.util.NetWorkUtils;
import com.evlenix.papertape.android.util.PreferencesManager;

import de.greenrobot.event.EventBus;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import jws.imnet.IMClient;
import jws.imnet.IMListener;
import jws.imnet.net.IMConnection;
import jws.imnet.util.IMNetwork;
import jws.imnet.vo.ChannelMessage;
import jws.imnet.vo.ChatMessage;
import jws.imnet.vo.FriendPushMessage;
import jws.imnet.vo.Media;
import jws.imnet.vo.NotifyMessage;
import jws.imnet.vo.User;

/**
 * Acts as its own IMListener, so connection and message callbacks from mClient land on the
 * synchronized methods below.
 */
public class PushService extends Service implements IMListener{
	/**
	 * Intent actions read by onStartCommand; CONNECT and PING take the same path, which only
	 * creates the client if needed and queues a connect.
	 */
	public static final String ACTION_CONNECT = "PushService.ACTION_CONNECT";
	public static final String ACTION_SHUT_DOWN = "PushService.ACTION_SHUT_DOWN";
	public static final String ACTION_PING = "PushService.ACTION_PING";
	public static final String ACTION_RESETCONNECT = "PushService.ACTION_RESETCONNECT";
	
	/**
	 * Message codes for SocketMessageHandler; the values are all distinct and their declaration
	 * order carries no meaning.
	 */
	private static final int SEND_USER_MESSAGE = 2;
	private static final int SEND_CHANNEL_MESSAGE = 4;
	private static final int CHANNEL_REQUEST_MESSAGE = 3;
	private static final int SEND_NOTIFY_MESSAGE = 5;
	private static final int PULL_SERVER_MESSAGE = 6;
	private static final int SHUTDOWN_SERVER = 1;
	private static final int CONNECT_SERVER = 0;
	private static final int QUIT_SERVER = 20;
	private static final int QUEUE_MESSAGE = 21;
	private static final int RECONNECT_SERVER = 7;
	
	/**
	 * Passed to both IMClient.connect and IMClient.reconnect.
	 */
	private static final int CONNECT_TIMEOUT = 10000;
	/**
	 * Delay in milliseconds before a queued event is reposted to EventBus, used with
	 * sendMessageDelayed.
	 */
	private static final int QUEUE_MESSAGE_DELAY = 2000;
	
	/**
	 * Returned to every binder so in-process clients can call getService.
	 */
	private final IBinder mBinder = new Binder();
	private IMClient mClient; 
	/**
	 * Set by ACTION_SHUT_DOWN and never cleared in this class; once set, a disconnect stops the
	 * service instead of starting a new connect.
	 */
	private boolean mShutDown = false;
	/**
	 * Main-thread handler for send callbacks and logout; onDestroy sets it to null, and
	 * triggerSentCallBack checks for that.
	 */
	private Handler mUIUpdateHandler;
	
	private HandlerThread mSocketHandlerThread = null;
	private SocketMessageHandler mSocketHandler = null;
	/**
	 * True when a connect attempt is allowed. It is cleared as a connect starts or succeeds and
	 * set again on disconnect or a failed attempt, so duplicate CONNECT_SERVER or RECONNECT_SERVER
	 * messages do nothing while an attempt is running.
	 */
	private AtomicBoolean mShouldConnectServer = new AtomicBoolean(true);
	/**
	 * Guards pullServerMessage against overlapping pulls; only onStartCommand, when it creates a
	 * client, and connected reset it.
	 */
	private boolean mIsPulling = false;
	/**
	 * True right after the client is created, when onStartCommand has already queued a pull;
	 * connected then skips its own pull, so the first connect does not pull twice.
	 */
	private boolean mIsInitialing = true;
	/**
	 * True once this service instance has scheduled the 30-minute ping alarm.
	 */
	private boolean mPingScheduled = false;

	/**
	 * Each factory targets this service with one action. The ping intent must be built the same
	 * way on every call, because the alarm code finds its PendingIntent by matching it.
	 */
	public static Intent startIntent(Context context) {
		Intent intent = new Intent(context, PushService.class);
		intent.setAction(ACTION_CONNECT);
		return intent;
	}
	
	public static Intent pingIntent(Context context) {
		Intent intent = new Intent(context, PushService.class);
		intent.setAction(ACTION_PING);
		return intent;
	}

	public static Intent closeIntent(Context context) {
		Intent intent = new Intent(context, PushService.class);
		intent.setAction(ACTION_SHUT_DOWN);
		return intent;
	}
	
	public static Intent resetIntent(Context context) {
		Intent intent = new Intent(context, PushService.class);
		intent.setAction(ACTION_RESETCONNECT);
		return intent;
	}

	/**
	 * Binder for local binding that hands back this service instance.
	 */
	public class Binder extends android.os.Binder {
		public PushService getService() {
			return PushService.this;
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return mBinder;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		mUIUpdateHandler = new Handler();
		// The socket thread and its handler are ready before EventBus registration, so an event
		// delivered right after registering already has a handler to post to.
		mSocketHandlerThread = new HandlerThread("SocketThread");
		mSocketHandlerThread.start();
		mSocketHandler = new SocketMessageHandler(mSocketHandlerThread.getLooper());
		EventBus.getDefault().register(this);
		// Starts the companion PaperDeamonService each time this service is created.
		startDeamonService();
		Log.d("PushService", "Creating Service " + toString());
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.d("PushService", "Destroying Service " + toString());
		// Unregistering first stops new send events from reaching onEvent before QUIT_SERVER
		// closes the client and nulls mSocketHandler on the socket thread.
		EventBus.getDefault().unregister(this);
		mSocketHandler.sendEmptyMessage(QUIT_SERVER);
		
		mUIUpdateHandler = null;
		// Leaves a short repeating alarm behind so that the service is started again.
		restartServiceAfterwhile();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		PowerManager power = (PowerManager) getSystemService(Context.POWER_SERVICE);
		// A partial wake lock keeps the CPU awake while the command queues work; the finally block
		// releases it even if a step throws.
		PowerManager.WakeLock wakelock = power.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,"PushService");
		wakelock.acquire();
		try{
			Log.i("PushService", "PushService start command");
			// After the process is killed, START_STICKY redelivers a null intent. That case skips
			// the action checks but still connects and arms the alarm.
			if (intent != null){
				Log.i("PushService", "" + intent.getAction());
				if (ACTION_CONNECT.equals(intent.getAction()) || ACTION_PING.equals(intent.getAction())) {
					// connecting is handled below
				}else if (ACTION_SHUT_DOWN.equals(intent.getAction())) {
					mShutDown = true;
					// The close runs on the socket thread; with mShutDown set, the disconnected
					// callback that follows calls stopSelf.
					mSocketHandler.sendEmptyMessage(SHUTDOWN_SERVER);
				}else if (ACTION_RESETCONNECT.equals(intent.getAction())){
					// Closes the current connection; if the client then reports not connected, the
					// check below queues a fresh connect on the same client.
					if(mClient!=null){
						mClient.close();
					}
				}
			}
			// Nothing connects until ServiceClient reports that the push service is started.
			if(ServiceClient.getPushServiceStarted()== true){
				// The client is built once per service instance and kept; later commands only
				// reconnect it.
				if (mClient == null) {
					mClient = new IMClient();
					mClient.addListener(this);
					mClient.setKeepAliveTCP(300000);
					mClient.start();
					IMNetwork.register(mClient);
					mIsInitialing = true;
					mIsPulling = false;
					// Queued before CONNECT_SERVER, so on the socket thread the offline pull runs
					// ahead of the first connect.
					mSocketHandler.sendEmptyMessage(PULL_SERVER_MESSAGE);
				} else {
					// On later commands the client already exists, so the next connected callback
					// must queue the pull itself.
					mIsInitialing = false;
				}
				Log.i("PushService", "isconnected:" + mClient.isConnected());
				// Queued even if a connect is already running; mShouldConnectServer turns the
				// extra message into a no-op.
				if (!mClient.isConnected()){
					mSocketHandler.sendEmptyMessage(CONNECT_SERVER);
				}
			}
			// A shutdown command does not re-arm the ping alarm.
			if(intent==null||!ACTION_SHUT_DOWN.equals(intent.getAction())){
				AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
				// FLAG_NO_CREATE only looks up an existing ping PendingIntent, returning null if
				// none exists. The alarm is therefore set once per service instance rather than
				// restarted by every ping.
				PendingIntent operation = PendingIntent.getService(this, 0, pingIntent(this), PendingIntent.FLAG_NO_CREATE);
				// schedule the periodic ping if none is pending yet or this instance has not set it
				if (operation == null || !mPingScheduled) {
					mPingScheduled = true;
					operation = PendingIntent.getService(this, 0, pingIntent(this), PendingIntent.FLAG_UPDATE_CURRENT);
					// The first ping fires right away and then about every 30 minutes;
					// setInexactRepeating lets the system batch the wakeups.
					am.setInexactRepeating(AlarmManager.RTC_WAKEUP,System.currentTimeMillis(), 30 * 60 * 1000, operation);
				}
			}
		}finally {
			wakelock.release();
		}
		// START_STICKY asks the system to recreate the service after it is killed.
		return START_STICKY;
	}

	/**
	 * Replaces the ping alarm with a 10000 ms repeating one, so the system restarts the service
	 * soon after it is destroyed. The first start command of the new instance puts the 30-minute
	 * repeat back in place.
	 */
	private void restartServiceAfterwhile(){
		AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
		PendingIntent operation = PendingIntent.getService(this, 0, pingIntent(this), PendingIntent.FLAG_NO_CREATE);
		if (operation != null) {
			operation.cancel();
		}
		// Same request code and matching intent, so this alarm takes the place of the one set by
		// onStartCommand, because AlarmManager keeps one alarm per matching PendingIntent.
		operation = PendingIntent.getService(this, 0, pingIntent(this), PendingIntent.FLAG_UPDATE_CURRENT);
		am.setInexactRepeating(AlarmManager.RTC_WAKEUP,System.currentTimeMillis(), 10000, operation);
	}
	
	/**
	 * The listener runs on the main-thread handler, never on the socket thread. An unsuccessful
	 * message with RetryTimes left is reposted through queueEventMessage after a delay.
	 */
	private void triggerSentCallBack(final BaseEvent event,final SocketMessage socketMessage){
		// Read once into a local, so onDestroy nulling the field cannot break the step between the
		// check and the post.
		Handler uiHandler = mUIUpdateHandler;
		if(event.OnSentListener!=null && uiHandler!=null){
			uiHandler.post(new Runnable(){
				public void run(){
					event.OnSentListener.onSent(socketMessage);				
				}
			});
		}
		// Only failures go on to the retry path; a successful send needs nothing more here.
		if(socketMessage.getIs_successful()==1){

		}else{
			if(event.RetryTimes>0){
				// queueEventMessage lowers RetryTimes again, so each failed attempt uses one
				// retry; no connect is requested from this path.
				queueEventMessage(false, event);
			}
		}
	}
	
	/**
	 * Requires device network, an existing client and a live client connection; synchronized with
	 * the other listener and event methods on this instance.
	 */
	public synchronized boolean isConnected(){
		return NetWorkUtils.getIsNetworkConnected() && (mClient != null) && mClient.isConnected();
	}
	
	/**
	 * While offline, the event is queued for a delayed repost and a connect is requested; once
	 * retries run out, the stored message is marked -1 and the listener is told. Example:
	 * RetryTimes 1 queues once and drops to 0. The repost finds RetryTimes 0, so queueEventMessage
	 * returns false and leaves -1, and triggerSentCallBack does not queue it again.
	 */
	public synchronized void onEvent(PaperMessageSendEvent paperMessageSendEvent) {
		if(!isConnected()){
			if(!queueEventMessage(true, paperMessageSendEvent)){
				paperMessageSendEvent.mSocketMessage.setIs_successful(-1);
				paperMessageSendEvent.mSocketMessage.update();
				triggerSentCallBack(paperMessageSendEvent, paperMessageSendEvent.mSocketMessage);
			}
		}else{
			Message message = mSocketHandler.obtainMessage();
			message.what = SEND_USER_MESSAGE;
			message.obj = paperMessageSendEvent;
			mSocketHandler.sendMessage(message);
		}
	}
	
	/**
	 * Same offline handling as the paper message path; routed to SEND_CHANNEL_MESSAGE when
	 * connected.
	 */
	public synchronized void onEvent(ChannelMessageSendEvent channelMessageSendEvent){
		if(!isConnected()){
			if(!queueEventMessage(true, channelMessageSendEvent)){
				channelMessageSendEvent.mSocketMessage.setIs_successful(-1);
				channelMessageSendEvent.mSocketMessage.update();
				triggerSentCallBack(channelMessageSendEvent, channelMessageSendEvent.mSocketMessage);
			}
		}else{
			Message message = mSocketHandler.obtainMessage();
			message.what = SEND_CHANNEL_MESSAGE;
			message.obj = channelMessageSendEvent;
			mSocketHandler.sendMessage(message);
		}
	}
	
	/**
	 * Notify messages carry no stored SocketMessage, so when retries run out the event is dropped
	 * without a callback.
	 */
	public synchronized void onEvent(NotifyMessageSendEvent notifyMessageSendEvent){
		if(!isConnected()){
			queueEventMessage(true, notifyMessageSendEvent);
		}else{
			Message message = mSocketHandler.obtainMessage();
			message.what = SEND_NOTIFY_MESSAGE;
			message.obj = notifyMessageSendEvent;
			mSocketHandler.sendMessage(message);
		}
	}
	
	/**
	 * Channel requests follow the notify path; the socket thread queues them again if the send
	 * writes no bytes.
	 */
	public synchronized void onEvent(ChannelRequestEvent channelRequestEvent){
		if(!isConnected()){
			queueEventMessage(true, channelRequestEvent);
		}else{
			Message message = mSocketHandler.obtainMessage();
			message.what = CHANNEL_REQUEST_MESSAGE;
			message.obj = channelRequestEvent;
			mSocketHandler.sendMessage(message);
		}
	}
	
	/**
	 * Returns whether a delayed repost was scheduled. The post-decrement tests the old RetryTimes
	 * and lowers it even when the test fails, and a cancelled event is never reposted. The repost
	 * goes back through EventBus, so the matching onEvent checks the connection again.
	 */
	private synchronized <T extends BaseEvent> boolean queueEventMessage(boolean reconnectServer,T event){
		if(reconnectServer){
			// A reconnect is requested by starting the service with the connect action;
			// onStartCommand queues CONNECT_SERVER if the client is down.
			startService(PushService.startIntent(BaseApplication.getInstance()));
		}
		boolean willInvoke = false;
		if((!event.IsCancelled) && event.RetryTimes-->0){
			willInvoke = true;
			Message message = mSocketHandler.obtainMessage();
			message.what = QUEUE_MESSAGE;
			message.obj = event;
			mSocketHandler.sendMessageDelayed(message, QUEUE_MESSAGE_DELAY);
		}
		return willInvoke;
	}
	
	/**
	 * Listener errors are logged and answered with a connect command rather than rethrown.
	 */
	public synchronized void onError(Exception ex) {
		Log.e("PushService", "PushService", ex);
		startService(PushService.startIntent(BaseApplication.getInstance()));
	}
	
	/**
	 * These helpers each wrap a stored record in its event type and post it on the default
	 * EventBus for subscribers to refresh.
	 */
	private synchronized void sendSocketMessageReceivedEvent(SocketMessage socketMessage){
		SocketMessageReceivedEvent socketMessageReceivedEvent = new SocketMessageReceivedEvent();
		socketMessageReceivedEvent.mSocketMessage = socketMessage;
		EventBus.getDefault().post(socketMessageReceivedEvent);
	}
	
	private synchronized void sendFriendApplyMessageReceivedEvent(MessageBox messageBox){
		FriendApplyMessageReceivedEvent FriendApplyMessageReceivedEvent = new FriendApplyMessageReceivedEvent();
		FriendApplyMessageReceivedEvent.mMessageBox = messageBox;
		EventBus.getDefault().post(FriendApplyMessageReceivedEvent);
	}
	
	private synchronized void sendFriendConfirmMessageReceivedEvent(MessageBox messageBox){
		FriendConfirmMessageReceivedEvent friendConfirmMessageReceivedEvent = new FriendConfirmMessageReceivedEvent();
		friendConfirmMessageReceivedEvent.mMessageBox = messageBox;
		EventBus.getDefault().post(friendConfirmMessageReceivedEvent);
	}
	
	/**
	 * Looks up or creates the channel row, so subscribers receive the channel details along with
	 * the audit message.
	 */
	private synchronized void sendAuditRequestEvent(MessageBox messageBox){
		ChannelInfo channelInfo = ChannelInfo.readOrCreate(messageBox.getChannel_id());
		AuditRequestEvent auditRequestEvent = new AuditRequestEvent();
		auditRequestEvent.mMessageBox = messageBox;
		auditRequestEvent.mChannelInfo = channelInfo;
		EventBus.getDefault().post(auditRequestEvent);
	}
	
	/**
	 * Handles notice-style messages by type: it saves them through SocketMessageHelper, posts the
	 * matching event, then raises a notification that opens MainTabActivity. Types not listed are
	 * still notified, with a null title.
	 */
	private synchronized void onMessageReceived(SocketUser socketUser, MessageBox messageBox) {
		Class<?> clz = MainTabActivity.class;
		String title = null;
		switch (messageBox.getMessage_type()) {
		case 6:
			title = "好友申请";
			MessageBox applyBox = SocketMessageHelper.receiveNotifyMessage(socketUser, messageBox,false);
			sendFriendApplyMessageReceivedEvent(applyBox);
			break;
		case 7:
			title = "好友确认";
			// When the sender is the current user, the stored request found by message id supplies
			// the other side's title, avatar and object id, which replace the incoming values
			// before the box is saved.
			if(socketUser.getUser_id()==ServiceClient.getUserId()){
				MessageBox confirmBox = SocketMessageHelper.confirmNotifyMessage(messageBox.getMessage_id());
				// If no stored request matches, nothing is saved or posted, but the notification
				// below is still shown.
				if(confirmBox!=null){
					String helloMessage = "你已经同意添加" + confirmBox.getTitle()+", 你们可以开始聊天了";
					// Both branches also store a greeting as a type 2 user chat message with the
					// other user, timed at the notice's send time.
					SocketMessageHelper.createUserSocketMessage(2, confirmBox.getObject_id(), messageBox.getSend_time(), 8, helloMessage);
					messageBox.setAvatar(confirmBox.getAvatar());
					messageBox.setTitle(confirmBox.getTitle());
					messageBox.setObject_id(confirmBox.getObject_id());
					messageBox.setContent(helloMessage);
					messageBox.updateUserEntryMessageBox();
					sendFriendConfirmMessageReceivedEvent(messageBox);
				}
			}else{
				// When the sender is another user, the incoming box already names them, so it is
				// saved as received.
				String helloMessage = "你已经成功添加" + messageBox.getTitle()+", 你们可以开始聊天了";
				SocketMessageHelper.createUserSocketMessage(2, messageBox.getObject_id(), messageBox.getSend_time(), 8, helloMessage);
				messageBox.setContent(helloMessage);
				SocketMessageHelper.receiveNotifyMessage(socketUser, messageBox,false);
				sendFriendConfirmMessageReceivedEvent(messageBox);
			}
			
			break;
		case 33:
			title = "入群申请";
			// Saved with the helper's flag set to true, unlike the friend types; the stored box
			// goes to audit subscribers, then the channel status is refreshed.
			MessageBox messageBox2 = SocketMessageHelper.receiveNotifyMessage(socketUser, messageBox,true);
			sendAuditRequestEvent(messageBox2);
			SocketMessageHelper.updateChannelStatus(messageBox.getChannel_id());
			break;
		case 34:
			title = "入群通过申请";
			Log.i("PushService", title);

			MessageBox messageBox3 = SocketMessageHelper.receiveNotifyMessage(socketUser, messageBox,false);
			sendAuditRequestEvent(messageBox3);
			String helloMessage = "你的审核已通过, 开始尽情畅聊吧";

			// Adds a local prompt with the greeting text to that channel, at the notice's send
			// time.
			SocketMessageHelper.createChannelPrompt(4, messageBox3.getChannel_id(), 0, 0, messageBox3.getSend_time(), helloMessage);
			
			SocketMessageHelper.updateChannelStatus(messageBox.getChannel_id());
			break;
		// Type 9 logs the user out on the main thread and returns early, so it shows no
		// notification.
		case 9:
			Log.i("PushService", "OFFLINE_MSG");
			mUIUpdateHandler.post(new Runnable(){
				public void run(){
					LoginUtils.exit(PushService.this,true);
				}
			});
			return;
		default:
			break;
		}
		// MessageDisplayUtils turns the raw content into display text according to its content
		// type.
		String content = MessageDisplayUtils.getDisplayContent(messageBox.getContent_type(), messageBox.getContent());
		invokeRingTone(title, clz, null,content);
	}

	/**
	 * Types 2 and 3 are one-to-one chats stored against the conversation entry; type 4 is a
	 * channel message whose channel type picks the nearby (21) or quick chat screen. Each stored
	 * message is posted as SocketMessageReceivedEvent, and the notification opens the chosen
	 * screen with the user or channel id in its extras.
	 */
	private synchronized void onMessageReceived(SocketUser socketUser,SocketMessage socketMessage,MessageBox messageBoxEntry) {
		Class<?> clz;
		String title = null;
		Bundle bundle = new Bundle();
		switch (socketMessage.getMessage_type()) {
		case 2:
			clz = FriendChatActivity.class;
			bundle.putLong("userId", socketUser.getUser_id());
			title = socketUser.getUser_name();
			SocketMessageHelper.receiveUserMessage(socketUser, socketMessage, messageBoxEntry);
			sendSocketMessageReceivedEvent(socketMessage);
			break;
		case 3:

			clz = PapertapeChatActivity.class;
			bundle.putLong("userId", socketUser.getUser_id());
			title = socketUser.getUser_name();
			SocketMessageHelper.receiveUserMessage(socketUser, socketMessage, messageBoxEntry);
			sendSocketMessageReceivedEvent(socketMessage);
			break;
		case 4:
			if(socketMessage.getChannel_type() == 21){
				bundle.putLong("channelId", socketMessage.getChannel_id());
				clz = NearbyChatActivity.class;
				title = "附近聊";
			}else{
				bundle.putLong("channelId", socketMessage.getChannel_id());
				clz = QuickChatGroupActivity.class;
				title = "闪聊";
			}

			SocketMessageHelper.receiveChannelMessage(socketUser, socketMessage);
			sendSocketMessageReceivedEvent(socketMessage);
			break;
		// Other types are not stored; they only raise a notification with no title that opens
		// MainTabActivity.
		default:
			clz = MainTabActivity.class;
			break;
		}
		String content = MessageDisplayUtils.getDisplayContent(socketMessage.getContent_type(), socketMessage.getContent());

		invokeRingTone(title,clz,bundle,content);
	}

	/**
	 * Thin wrapper; sendNotification does all the alerting.
	 */
	private void invokeRingTone(String title,Class<?> clz,Bundle bundle,String content){
		sendNotification(title,clz,bundle,content);
	}
		
	private void sendNotification(String title,Class<?> clz,Bundle bundle,String content){
		
		// Quick chat notifications obey their own preference, while every other target always
		// notifies. Example: with the quick chat preference off, a quick chat message shows
		// nothing, but a friend chat message still does.
		if((PreferencesManager.getInstance().getQuickChatNotification() && clz == QuickChatGroupActivity.class) || clz != QuickChatGroupActivity.class){
			NotificationCompat.Builder notBuilder = new NotificationCompat.Builder(getApplicationContext());
			
			notBuilder.setContentTitle(title);
			notBuilder.setContentText(content);
			notBuilder.setTicker(title + ":" +content);
			
			
			Intent intent = new Intent(getApplicationContext(),clz);
			
			if(bundle!=null){
				intent.putExtras(bundle);
			}
			// The main action and launcher category, with these flags, bring the app's task
			// forward; CLEAR_TOP reuses an instance of the target already in the task and closes
			// activities above it.
			intent.setAction(Intent.ACTION_MAIN);
			intent.addCategory(Intent.CATEGORY_LAUNCHER);
			
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
			// Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent per target activity
			// and replaces its extras, so a tap opens the latest user or channel.
			PendingIntent pi = PendingIntent.getActivity(getApplicationContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
			notBuilder.setContentIntent(pi);
			notBuilder.setSmallIcon(R.drawable.ic_notification_papertape);
			if(PreferencesManager.getInstance().getVoiceNotification()){
				Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
				notBuilder.setSound(alarmSound);
			}
			if(PreferencesManager.getInstance().getShakeNotification()){
				// Vibration pattern: wait 500 ms, then vibrate 200 ms.
				long[] pattern = {500,200};
				notBuilder.setVibrate(pattern);
			}
			
			notBuilder.setOnlyAlertOnce(false);
			notBuilder.setAutoCancel(true);
			
			NotificationCompat.BigTextStyle bst = new NotificationCompat.BigTextStyle(notBuilder);
			bst.bigText(content);
			
			NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
			// The fixed id 1 makes each new notification replace the previous one instead of
			// stacking.
			nm.notify(1, bst.build());
		}
	}

	/**
	 * Registers the current user id, nickname and last known location with the server, then pulls
	 * offline messages, unless onStartCommand already queued the first pull.
	 */
	@Override
	public synchronized void connected(IMConnection connection) {
		mShouldConnectServer.set(false);
		Log.d("PushService", "Connected to Server");
		IMNetwork.RegisterInfo registerInfo = new IMNetwork.RegisterInfo();
		registerInfo.setUid(ServiceClient.getUserId());
		registerInfo.setName(ServiceClient.getUserNickName());
		registerInfo.setLongitude(BaseApplication.getInstance().getLongitude());
		registerInfo.setLatitude(BaseApplication.getInstance().getLatitude());
		mClient.sendTCP(registerInfo);
		if(!mIsInitialing){
			mIsPulling = false;
			mSocketHandler.sendEmptyMessage(PULL_SERVER_MESSAGE);
		}
	}

	/**
	 * Allows connects again and, unless shut down, requests a reconnect only while the device has
	 * network; with no network, the next start command or ping reconnects.
	 */
	@Override
	public synchronized void disconnected(IMConnection connection) {
		mShouldConnectServer.set(true);
		Log.d("PushService", "Disconnected!");
		if (!mShutDown) {
			if(NetWorkUtils.getIsNetworkConnected()){
				startService(PushService.startIntent(BaseApplication.getInstance()));
			}
		} else {
			// After ACTION_SHUT_DOWN, the close that caused this callback ends the service.
			stopSelf();
		}
	}

	@Override
	public void idle(IMConnection connection) {
	}

	/**
	 * Every incoming message passes through here, whether from the socket or from
	 * pullServerMessage with a null connection. A wake lock covers the database work, and any
	 * exception is caught and printed, so one bad message does not break the callback or the rest
	 * of a pull batch.
	 */
	@Override
	public synchronized void received(IMConnection connection, Object object) {
		Log.i("PushService", "message received:" + object);
		PowerManager power = (PowerManager) getSystemService(Context.POWER_SERVICE);
		PowerManager.WakeLock wakelock = power.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,"PushService");
		wakelock.acquire();
		try{
			if (object instanceof ChatMessage) {
				ChatMessage chatMessage = (ChatMessage) object;
				User sender = chatMessage.getSender();
				// A missing sender becomes an empty User, so the save and conversion steps still
				// run.
				if (sender == null){
					sender = new User();
				}
				SocketUser socketUser = SaveSender(chatMessage, sender,chatMessage.getDistance());
				
				SocketMessage socketMessage = convertToSocketMessage(sender, chatMessage);
				MessageBox messageBox = convertToMessageBox(socketUser, chatMessage);
				
				// The stored conversation entry returned here, not the freshly built box, is
				// handed to onMessageReceived.
				MessageBox messageBoxEntry = messageBox.updateUserEntryMessageBox();
				
				onMessageReceived(socketUser, socketMessage,messageBoxEntry);
			} else if (object instanceof ChannelMessage) {
				ChannelMessage channelMessage = (ChannelMessage) object;
				User sender = channelMessage.getUser();
				if (sender == null) {
					sender = new User();
					Log.i("PushService", "channelMessage getUser is null");
				}
				int cmd = channelMessage.getCmd();
				// A channel message from the current user, other than cmd 34, only announces an
				// initialized channel; it is neither stored nor notified.
				if(sender.getUid() == ServiceClient.getUserId()&& (cmd !=34)){ //init channel
					ChannelInitializedEvent channelInitializedEvent = new ChannelInitializedEvent();
					channelInitializedEvent.channelMessage = channelMessage;
					EventBus.getDefault().post(channelInitializedEvent);
				}else{
					
					SocketUser socketUser = SaveSender(channelMessage, sender,0);
					
					// Commands 33 and 34 are membership notices: their box takes the command as
					// its type and is handled as a notice. All other commands are stored as
					// channel chat.
					if(!(cmd==33 || cmd==34)){
					SocketMessage socketMessage = convertToSocketMessage(sender, channelMessage);
						// Random ids are kept only for channel type 22; any other channel type
						// stores 0.
						if (channelMessage.getCtype() != 22) {
							socketMessage.setRandom_id(0);
						}
	
						socketMessage.setChannel_type(channelMessage.getCtype());
						socketMessage.setChannel_Id(channelMessage.getCid());
						MessageBox messageBox = convertToMessageBox(socketUser, channelMessage);
						messageBox.setChannel_id(channelMessage.getCid());
						messageBox.updateChannelEntryMessageBox();
						onMessageReceived(socketUser, socketMessage,messageBox);
					}else{
						MessageBox messageBox = convertToMessageBox(socketUser, channelMessage);
						messageBox.setMessage_type(cmd);
						messageBox.setChannel_id(channelMessage.getCid());
						onMessageReceived(socketUser, messageBox);
					}
				}
			}else if (object instanceof NotifyMessage) {
				NotifyMessage notifyMessage = (NotifyMessage) object;
				Log.i("PushService","notify message received:" + notifyMessage.getContent());
				User sender = notifyMessage.getSender();
				if (sender != null) {
					SocketUser socketUser = SaveSender(notifyMessage, sender,0);
					MessageBox messageBox = convertToMessageBox(socketUser, notifyMessage);
					// Notices from other users update the conversation entry; one sent by the
					// current user skips that step.
					if(socketUser.getUser_id()!=ServiceClient.getUserId()){
						messageBox.updateUserEntryMessageBox();
					}
					onMessageReceived(socketUser, messageBox);
				}else{
					Log.i("PushService", "NotifyMessage getSender is null");
				}
			}else if (object instanceof FriendPushMessage) {
				FriendPushMessage friendMessage = (FriendPushMessage) object;
				receiveFriendPushMessage(friendMessage);
			}
		}catch(Exception ex){
			ex.printStackTrace();
		}finally{
			wakelock.release();
		}
		
	}
	
	/**
	 * Builds a conversation entry keyed by the sender: object id, avatar and title come from the
	 * saved user and the other fields from the wire message, with unread count and processed flag
	 * starting at 0.
	 */
	private MessageBox convertToMessageBox(SocketUser socketUser,jws.imnet.vo.Message message){
		MessageBox messageBox = new MessageBox();
		messageBox.setObject_id(socketUser.getUser_id());
		messageBox.setAvatar(socketUser.getUser_avatar());
		messageBox.setTitle(socketUser.getUser_name());
		messageBox.setContent(message.getContent());
		messageBox.setMessage_id(message.getId());
		messageBox.setMessage_type(message.getType());
		messageBox.setSend_time(message.getCreateTime());
		messageBox.setUnread_count(0);
		messageBox.setIs_processed(0);
		messageBox.setContent_type(message.getCntType());
		return messageBox;
	}
	
	/**
	 * Copies the wire message into a storable SocketMessage; the duration is set only when media
	 * is attached.
	 */
	private SocketMessage convertToSocketMessage(User sender, jws.imnet.vo.Message message){
		SocketMessage socketMessage = new SocketMessage();
		socketMessage.setRandom_id(sender.getRandomId());
		socketMessage.setMessage_type(message.getType());
		socketMessage.setContent(message.getContent());
		socketMessage.setContent_type(message.getCntType());
		socketMessage.setSend_time(message.getCreateTime());
		socketMessage.setUser_id(sender.getUid());
		socketMessage.setMessage_id(message.getId());
		Media media = message.getMedia();
		if(media!=null){
			socketMessage.setDuration(media.getDuration());
		}
		return socketMessage;
	}
	
	/**
	 * Fetches or creates the local user row, refreshes its profile, records this message as the
	 * user's latest activity and saves it. Both branches call requestUserAvatar, so every incoming
	 * sender posts an avatar event.
	 */
	private SocketUser SaveSender(jws.imnet.vo.Message message, User sender,int distance) {
		SocketUser socketUser = SocketMessageHelper.getUser(sender.getUid());
		if (socketUser == null) {
			socketUser = SocketMessageHelper.createUser(sender.getUid(),message.getType());
			requestUserAvatar(socketUser, sender, distance);
		} else {
			requestUserAvatar(socketUser, sender, distance);
		}
		socketUser.setUser_name(sender.getUserName());
		socketUser.setGender(sender.getGender());
		socketUser.setMessage_type(message.getType());
		socketUser.setLast_time(message.getCreateTime());
		socketUser.setLast_desc(message.getContent());
		socketUser.setContent_type(message.getCntType());
		SocketMessageHelper.updateUser(socketUser);
		return socketUser;
	}

	/**
	 * Copies profile fields from user onto socketUser, keeping the old avatar when the new one is
	 * empty, and posts UserAvatarChangedEvent with the distance even when user is null. It does
	 * not save the row; callers do.
	 */
	public SocketUser requestUserAvatar(final SocketUser socketUser,final User user, final int distance) {
		if (user != null) {
			if (!TextUtils.isEmpty(user.getAvatar()))
				socketUser.setUser_avatar(user.getAvatar());
			socketUser.setUser_name(user.getUserName());
			socketUser.setGender(user.getGender());
		}
		UserAvatarChangedEvent event = new UserAvatarChangedEvent();
		event.setDistance(distance);
		event.mUser = user;
		EventBus.getDefault().post(event);
		return socketUser;
	}
	
	/**
	 * Updates the single FriendCircleInfo record: type 1 records the latest publisher, and types 2
	 * to 4 record the latest other activity and take the server's total as the unread count. Any
	 * other type leaves the record unchanged but still posts FriendCircleChangedEvent.
	 */
	private void receiveFriendPushMessage(FriendPushMessage friendMessage){
		User user = friendMessage.getUser();
		if(user==null){
			Log.i("PushService", "FriendPushMessage user is null!");
		}else{
			FriendCircleInfo friendCircleInfo = FriendCircleInfo.getInstance();
	
			switch (friendMessage.getType()) {
			case 1: //publish dynamic message
				friendCircleInfo.setPublish_avatar(user.getAvatar());
				friendCircleInfo.setPublish_id(user.getUid());
				friendCircleInfo.setPublish_time(friendMessage.getCreateTime());
				friendCircleInfo.setIs_processed(0);
				friendCircleInfo.update();
				break;
			case 2:
			case 3:
			case 4:
				friendCircleInfo.setExtra_avatar(user.getAvatar());
				friendCircleInfo.setExtra_id(user.getUid());
				friendCircleInfo.setExtra_time(friendMessage.getCreateTime());
				friendCircleInfo.setIs_processed(0);
				friendCircleInfo.setUnread_count(friendMessage.getTotal());
				friendCircleInfo.update();
				break;
			}
			
			FriendCircleChangedEvent friendCircleChangedEvent = new FriendCircleChangedEvent();
			friendCircleChangedEvent.mFriendCircleInfo = friendCircleInfo;
			EventBus.getDefault().post(friendCircleChangedEvent);
		}
		
	}
	
	/**
	 * Fetches messages held by the server and replays them through received in a fixed order:
	 * chats, channel messages, friend circle updates, then notices. Without a session id it clears
	 * mIsPulling at once so a later PULL_SERVER_MESSAGE can try again; once a request is sent, the
	 * flag stays set.
	 */
	private void pullServerMessage(){
		if(!mIsPulling){
			mIsPulling = true;
			if(TextUtils.isEmpty(ServiceClient.getSessionID())){
				mIsPulling = false;
			}else{
				PullOfflineMessageRequest request = new PullOfflineMessageRequest();
				request.setSession_id(ServiceClient.getSessionID());
				ServiceClient.requestServer(null,null,request,PullOfflineMessageResponse.class,new ServiceClient.OnSimpleActionListener<PullOfflineMessageResponse>() {
	
							@Override
							public void onSuccess(
									PullOfflineMessageResponse responseDto) {
								Log.i("PushService", "pull message arrived");
								List<ChatMessage> chatList = responseDto.getChat();
								if(chatList!=null){
									for (ChatMessage chatMessage : chatList) {
										PushService.this.received(null, chatMessage);
									}
								}
								
								List<ChannelMessage> channelList = responseDto.getChannel();
								if(channelList!=null){
									for (ChannelMessage channelMessage : channelList) {
										PushService.this.received(null, channelMessage);
									}
								}
								
								List<FriendPushMessage> dynamicList = responseDto.getDynamic();
								if(dynamicList!=null){
									for (FriendPushMessage dynamicMessage : dynamicList) {
										PushService.this.received(null, dynamicMessage);
									}
								}
								
								List<NotifyMessage> notifyList = responseDto.getNotify();
								if(notifyList!=null){
									for (NotifyMessage notifyMessage : notifyList) {
										PushService.this.received(null, notifyMessage);
									}
								}
								
							}
	
							@Override
							public boolean onFailure(String errorMessage) {
								return true;
							}
						});
			}
		}

		
	}
	
	/**
	 * Runs on the SocketThread looper, so connects, sends and pulls run one at a time, in the
	 * order queued, off the main thread.
	 */
	private class SocketMessageHandler extends Handler {
		public SocketMessageHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			int sendState;
			switch (msg.what) {
			// The flag is cleared before connecting so duplicate messages skip; on an exception it
			// is restored so the next start command can retry.
			case CONNECT_SERVER:
				if (mClient != null && mShouldConnectServer.get()) {
					mShouldConnectServer.set(false);
					
					try {
						mClient.connect(CONNECT_TIMEOUT,"203.0.113.10", 8000);
					} catch (Exception ex) {
						Log.i("PushService", "exception:" + ex.getMessage());
						mShouldConnectServer.set(true);
						ex.printStackTrace();
					}
				}
				break;
				
			// Final teardown from onDestroy: closes the client, quits this looper and clears the
			// fields that point at the thread and this handler.
			case QUIT_SERVER:
				if (mClient != null) {
					mClient.close();
					mClient.setConnected(false);
				}
				if(mSocketHandlerThread!=null){
					mSocketHandlerThread.getLooper().quit();
					mSocketHandlerThread = null;
				}
				if(mSocketHandler!=null){
					mSocketHandler = null;
				}
				break;
			// Closes the connection but, unlike QUIT_SERVER, keeps the thread running.
			case SHUTDOWN_SERVER:
				if (mClient != null) {
					Log.i("PushService", "关闭连接");
					mClient.close();
					mClient.setConnected(false);
				}
				break;
			case SEND_USER_MESSAGE:
				PaperMessageSendEvent paperMessageSendEvent = (PaperMessageSendEvent) msg.obj;
				SocketMessage userMessage = paperMessageSendEvent.mSocketMessage;
				
				Log.i("PushService", "sending user content:" + userMessage.getContent());
				// Only messages with a positive receiver id are sent; otherwise the callback gets
				// the message unchanged.
				if (userMessage.getUser_id() > 0) {
					SocketUser socketUser = SocketMessageHelper.getUser(userMessage.getUser_id());
					if (socketUser == null) {
						socketUser = SocketMessageHelper.createUser(userMessage.getUser_id(),userMessage.getMessage_type());
						requestUserAvatar(socketUser, null,0);
					}
					// Records this message as the receiver's latest activity before sending.
					socketUser.setContent_type(userMessage.getContent_type());
					socketUser.setMessage_type(userMessage.getMessage_type());
					socketUser.setLast_time(System.currentTimeMillis());
					socketUser.setLast_desc(userMessage.getContent());
					SocketMessageHelper.updateUser(socketUser);
					
					String content = userMessage.getContent();
					// beginSendMessage returns the message used from here on; the content was read
					// before this call.
					SocketMessage socketMessage = SocketMessageHelper.beginSendMessage(userMessage, socketUser);

					ChatMessage serverPaperMessage = new ChatMessage();
					serverPaperMessage.setContent(content);
					serverPaperMessage.setType(socketMessage.getMessage_type());
					
					if (socketMessage.getDuration() > 0) {
						Media media = new Media();
						media.setDuration((int) socketMessage.getDuration());
						serverPaperMessage.setMedia(media);
					}

					User sender = new User();
					sender.setUid(ServiceClient.getUserId());
					sender.setLongitude(BaseApplication.getInstance().getLongitude());
					sender.setLatitude(BaseApplication.getInstance().getLatitude());

					User receiver = new User();
					receiver.setUid(socketUser.getUser_id());

					serverPaperMessage.setSender(sender);
					serverPaperMessage.setReceiver(receiver);
					serverPaperMessage.setCntType(socketMessage.getContent_type());
					// Success depends only on whether sendTCP reports bytes written: more than 0
					// stores state 1, anything else -1, which triggerSentCallBack may retry.
					int sendBytes = mClient.sendTCP(serverPaperMessage);
					Log.i("PushService", "sendBytes:" + sendBytes);
					if (sendBytes > 0){
						sendState = 1;
					}else{
						sendState = -1;
					}
							
					SocketMessageHelper.endSendMessage(socketMessage, sendState);

					triggerSentCallBack(paperMessageSendEvent, socketMessage);
					
				}else{
					triggerSentCallBack(paperMessageSendEvent, userMessage);
				}
				break;
			case SEND_CHANNEL_MESSAGE:
				ChannelMessageSendEvent channelMessageSendEvent = (ChannelMessageSendEvent) msg.obj;
				SocketMessage channelMsg = channelMessageSendEvent.mSocketMessage;
				
				Log.i("PushService", "sending channel content:" + channelMsg.getContent());
				
				String message = channelMsg.getContent();
				channelMsg = SocketMessageHelper.beginSendMessage(channelMsg, null);	
				// Built from the stored message's channel id, channel type, message type and
				// content type, with the content read before beginSendMessage.
				jws.imnet.vo.ChannelMessage channelMessage = ChannelMessageUtils.createChannelMessage(channelMsg.getChannel_id(),0, channelMsg.getChannel_type(),channelMsg.getMessage_type(), channelMsg.getContent_type(), message);
				if (channelMsg.getDuration() > 0) {
					Media media = new Media();
					media.setDuration((int) channelMsg.getDuration());
					channelMessage.setMedia(media);
				}
				int sendBytes = mClient.sendTCP(channelMessage);
				Log.i("PushService", "sendBytes:" + sendBytes);

				SocketMessageHelper.endSendMessage(channelMsg, sendBytes > 0 ? 1 : -1);
					
				triggerSentCallBack(channelMessageSendEvent, channelMsg);
				break;
			case CHANNEL_REQUEST_MESSAGE:
				ChannelRequestEvent ChannelRequestEvent = (ChannelRequestEvent) msg.obj;
				jws.imnet.vo.ChannelMessage requestChannelMessage = ChannelRequestEvent.mChannelMessage;
				int sBytes = mClient.sendTCP(requestChannelMessage);
				// A failed request is reposted through the delayed queue path, consuming
				// RetryTimes.
				if (sBytes<= 0){
					queueEventMessage(false, ChannelRequestEvent);
				}
				Log.i("PushService", "request channel sendBytes:" + sBytes);
				break;
			case SEND_NOTIFY_MESSAGE:
				NotifyMessageSendEvent notifyMessageSendEvent = (NotifyMessageSendEvent) msg.obj;
				jws.imnet.vo.NotifyMessage notifyMessage = notifyMessageSendEvent.mNotifyMessage;
				int nBytes = mClient.sendTCP(notifyMessage);
				if (nBytes <= 0){
					queueEventMessage(false, notifyMessageSendEvent);
				}
				Log.i("PushService", "notify message sendBytes:" + nBytes);
				break;
			case QUEUE_MESSAGE:
				
				// Reposts the delayed event unchanged, so the matching onEvent runs again and
				// rechecks the connection.
				EventBus.getDefault().post(msg.obj);
				
				break;
			case PULL_SERVER_MESSAGE:
				pullServerMessage();
				break;
			// Same guard as CONNECT_SERVER, but asks the existing client to reconnect rather than
			// connect to the host and port given there.
			case RECONNECT_SERVER:
				if (mClient != null&&mShouldConnectServer.get()) {
					mShouldConnectServer.set(false);
					
					try {
						mClient.reconnect(CONNECT_TIMEOUT);
					} catch (Exception ex) {
						Log.i("PushService", "exception:" + ex.getMessage());
						mShouldConnectServer.set(true);
						ex.printStackTrace();
					}
				}
				break;
			}

		}
	}
	
	/**
	 * Called from onCreate, so the companion service is started with every new instance.
	 */
	private void startDeamonService(){
		Intent intent = new Intent(BaseApplication.getInstance(),PaperDeamonService.class);
		startService(intent);
	}

}
