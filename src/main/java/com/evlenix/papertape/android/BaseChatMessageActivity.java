/*
 * Base for chat screens that subscribes to EventBus at a priority fixed by the subclass
 * constructor, so it can handle socket events and cancel their delivery before lower-priority
 * subscribers see them. Incoming messages go to MessageHelper with the current channel and user
 * ids. The result decides whether the event is stopped, turned into a system notification, or
 * passed to the subclass's newMessageArrived on the UI thread. A proximity sensor, registered from
 * onResume to onPause, turns the speaker off while something is near. Photos picked or taken
 * through the inherited photo handling become outgoing image messages handed to the
 * INotifyMessageChanged a subclass sets.
 */
package com.evlenix.papertape.android;

import android.app.NotificationManager;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;

import com.evlenix.papertape.android.entity.Message;
import com.evlenix.papertape.android.event.CheckOnChatEvent;
import com.evlenix.papertape.android.event.MessageItemLayoutLongClickEvent;
import com.evlenix.papertape.android.event.SocketCommandReceivedEvent;
import com.evlenix.papertape.android.event.SocketMessageReceivedEvent;
import com.evlenix.papertape.android.event.TryLeaveGroupEvent;
import com.evlenix.papertape.android.pbservice.PBPushService;
import com.evlenix.papertape.android.popupwindow.OperatingMessageItemPopupWindow;
import com.evlenix.papertape.android.service.ServiceClient;
import com.evlenix.papertape.android.sqlite.MessageHelper;
import com.evlenix.papertape.android.sqlite.dao.SocketConversation;
import com.evlenix.papertape.android.sqlite.dao.SocketGroupCommand;
import com.evlenix.papertape.android.sqlite.dao.SocketMessage;
import com.evlenix.papertape.android.util.AudioManagerUtils;
import com.evlenix.papertape.android.util.PhotoUtils;
import com.evlenix.papertape.android.view.ChatView;
import com.evlenix.papertape.android.view.INotifyMessageChanged;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public abstract class BaseChatMessageActivity extends
		BasePhotoHandlingActivity implements ChatView.OnMessagePlusListener,
		SensorEventListener {
	/**
	 * Group channel shown by this screen, and the peer user id below it; a value of zero or less
	 * means the screen is not that kind of chat (see getCurrentConversation).
	 */
	protected long mChannelId;
	protected int mRandomId = 0;
	protected long mUserId = 0;

	/**
	 * Fixed notification ids a subclass can pass to clearNotification, one per chat kind, so
	 * clearing one kind leaves the others in the tray.
	 */
	public static final int NEARBY_CHAT_NOTIFICATION_ID = 1;
	public static final int QUICK_CHAT_NOTIFICATION_ID = 2;
	public static final int FRIEND_CHAT_NOTIFICATION_ID = 3;
	public static final int STRANGER_CHAT_NOTIFICATION_ID = 4;

	private INotifyMessageChanged mNotifyMessageChanged;
	private SensorManager mSensorManager = null; // 声明传感器管理角色
	private Sensor mProximinySenser = null; // 传感器
	private AudioManagerUtils mAudioManagerUtils; // 音频上下文
	protected OperatingMessageItemPopupWindow mOperatingMessageItemPopupWindow;
	private View mRootView; // 根视图
	private boolean mBlockLongClick = false; // false表示不要拦截长按事件，即会弹出pop
												// true表示拦截长按事件，不会弹出pop
	private boolean mIsSpeakerOn = false;
	protected boolean mFromNotification = false;
	protected boolean mIsFriendChat = false;
	/**
	 * EventBus delivers to higher priorities first, so a screen built with 5 sees an event before
	 * one built with 3 and can cancel it.
	 */
	public static final int MESSAGE_LOW_PRIORITY = 3;
	public static final int MESSAGE_HIGH_PRIORITY = 5;
	protected int mMessagePriority;

	/**
	 * The flag only picks the EventBus priority; sendNotification also uses it, posting system
	 * notifications only for low-priority screens.
	 */
	public BaseChatMessageActivity(boolean isHightPriority) {
		mMessagePriority = isHightPriority ? MESSAGE_HIGH_PRIORITY
				: MESSAGE_LOW_PRIORITY;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// With both off, the inherited onActivityResult skips crop and filter and hands a picked
		// or shot photo straight to setCameraImagePath.
		mEnableCrop = false;
		mEnableFilter = false;
		// True when the screen was opened from a notification; the extra defaults to false.
		mFromNotification = getIntent().getBooleanExtra("fromNotification",
				false);

		 startService(PBPushService.startIntent(this));

		// Must be undone in onDestroy; registration covers every onEvent and onEventMainThread
		// method below.
		EventBus.getDefault().register(this, mMessagePriority); // 声明注册接收消息事件
		// Has to run here, before onResume, which uses mSensorManager and mProximinySenser.
		initProximiny();

	}

	protected void blockLongClickEvent(boolean blockLongClick) {
		mBlockLongClick = blockLongClick;
	}

	protected void setNotifyMessageChanged(
			INotifyMessageChanged notifyMessageChanged) {
		this.mNotifyMessageChanged = notifyMessageChanged;
	}

	private void initProximiny() {
		mSensorManager = (SensorManager) this
				.getSystemService(Context.SENSOR_SERVICE); // 取得管理类
		mProximinySenser = mSensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
		mAudioManagerUtils = AudioManagerUtils.getInstance();
		// The speaker starts on; onSensorChanged turns it off only when something comes near.
		mAudioManagerUtils.openSpeaker();
		mOperatingMessageItemPopupWindow = new OperatingMessageItemPopupWindow(
				this);
		// The decor view is the anchor for the long-press popup.
		mRootView = this.getWindow().getDecorView();
	}

	@Override
	protected void onDestroy() {

		super.onDestroy();
		EventBus.getDefault().unregister(this);

	}

	@Override
	public void onResume() {
		super.onResume();
		// 为系统的传感器注册监听器
		mSensorManager.registerListener(this, mProximinySenser,
				SensorManager.SENSOR_DELAY_NORMAL);
	}

	@Override
	public void onPause() {
		super.onPause();
		// 取消注册
		mSensorManager.unregisterListener(this);
		mAudioManagerUtils.resetSpeaker();
	}


	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);

	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);


	}

	// 消息长按事件
	public void onEventMainThread(MessageItemLayoutLongClickEvent event) {
		// A subclass sets mBlockLongClick through blockLongClickEvent to stop the popup from
		// showing.
		if (!mBlockLongClick) {
			mOperatingMessageItemPopupWindow.showViewCenter(mRootView, event);

		}

	}

	// 从notification里需要判断一下是否在相应的频道内
	public void onEvent(CheckOnChatEvent event) {
		// Answers only if no earlier subscriber has said yes: group events are matched on channel
		// id, others on user id. For example, an event with UserId 42 on a screen where mUserId is
		// 42 sets IsOnChat to true. The poster reads the flag after posting.
		if (!event.IsOnChat) {
			if (event.IsGroup) {
				event.IsOnChat = event.ChannelId == mChannelId;
			} else {
				event.IsOnChat = event.UserId == mUserId;
			}
		}
	}

	// 尝试离开当前群组
	public void onEvent(TryLeaveGroupEvent event) {
		// When the group being left is this screen's, delivery stops here so no lower-priority
		// subscriber handles the same event.
		if (mChannelId == event.mChannelId) {
			EventBus.getDefault().cancelEventDelivery(event);
			MessageHelper.handleLeaveGroup(true, event.mChannelId);
		}
	}

	@Override
	protected void initViews() {

	}

	@Override
	protected void initEvents() {

	}



	// 加载更多数据
	protected boolean loadMoreHistoryData() {
		// Default reports that no more history was loaded; subclasses override.
		return false;
	}

	// 相册
	@Override
	public void OnSendPicture() {
		PhotoUtils.selectPhoto(this, false, 1);

	}

	// 拍照
	@Override
	public void OnSendCamera() {
		PhotoUtils.takePicture(this);
	}

	// 发送名片
	@Override
	public void OnSendCard() {

	}

	// 发送地址
	@Override
	public void OnSendLocation() {

	}

	// 传感器精度改变
	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {

	}

	// 当传感器的值改变的时候回调该方法
	@Override
	public void onSensorChanged(SensorEvent event) {

		// The reading is compared with the sensor's maximum range: at or beyond it nothing is near
		// and the speaker stays on; anything less turns it off. For example, with a maximum of
		// 5.0, a reading of 0.0 closes the speaker.
		float proximiny = event.values[0];
		float maxRange = mProximinySenser.getMaximumRange();
		if (proximiny >= maxRange) {
			mAudioManagerUtils.openSpeaker();
		} else {
			mAudioManagerUtils.closeSpeaker();
		}

	}

	@Override
	protected void setCameraImagePath(String CameraImagePath) {

		// Without a listener the photo is dropped.
		if (mNotifyMessageChanged != null) {
			CameraImagePath = "file://" + CameraImagePath;
			// Outgoing message from the current user, stamped with the current time and carrying
			// the image URI.
			Message msg = new Message(ServiceClient.getUserId(), mRandomId,
					ServiceClient.getUserNickName(),
					ServiceClient.getUserAvatar(), System.currentTimeMillis(),
					CameraImagePath, 3, Message.MESSAGE_IO_TYPE.SEND);
			msg.getAndsetDelayPost(true);
			mNotifyMessageChanged.NotifyMessageChanged(msg);
			SystemClock.sleep(500);

		}

	}

	@Override
	protected void setCameraImagePathList(ArrayList<String> selectedPaths) {

		if (mNotifyMessageChanged != null) {

			// An empty selection sends nothing; larger ones are capped at 9. For example, 12 paths
			// in a friend chat send the first 9.
			int count = selectedPaths.size();
			if (count == 0) {
				return;
			}
			count = count < 9 ? count : 9; // 个人最多发9张
			for (int i = 0; i < count; i++) {
				// In a group, with for example 3 paths, the toast shows, only the first path is
				// sent, and the break below ends the loop.
				if (!mIsFriendChat && count > 1) {
					showCustomToast(R.string.prompt_chat_send_photo_overloading); // 群聊里每次只允许发一张
				}
				String cameraImagePath = selectedPaths.get(i);
				cameraImagePath = "file://" + cameraImagePath;
				Message msg = new Message(ServiceClient.getUserId(),
						mRandomId, ServiceClient.getUserNickName(),
						ServiceClient.getUserAvatar(),
						System.currentTimeMillis(), cameraImagePath, 3,
						Message.MESSAGE_IO_TYPE.SEND);
				msg.getAndsetDelayPost(true);
				mNotifyMessageChanged.NotifyMessageChanged(msg);

				if (!mIsFriendChat) { // 如果不是个人，也就是讨论组和群组，就只发一张
					break;
				}
			}

			// Sleeps once after the whole batch rather than after each message.
			SystemClock.sleep(500);
		}

	}

	protected void clearNotification(int notifyID) {
		// 处理notification，当在相应的频道会清掉相应的notification
		NotificationManager notificationManager = (NotificationManager) this
				.getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.cancel(notifyID);
	}

	private SocketConversation getCurrentConversation() {

		// The user id is checked first, so a screen with both ids set resolves to the private
		// conversation.
		if (mUserId > 0) {
			return SocketConversation.getConversation(false, mUserId);
		} else if (mChannelId > 0) {
			return SocketConversation.getConversation(true, mChannelId);
		} else {
			return null;
		}

	}

	protected void clearConversation() {

		SocketConversation conversation = getCurrentConversation();

		// With no conversation nothing is cleared; otherwise the unread count is reset, and for
		// groups the channel unread count in MessageHelper is cleared too.
		if (conversation != null) {
			conversation.resetUnreadCount();

			// 清理通知栏的未读消息数量
			if (mChannelId > 0) // 群组的处理
			{
				MessageHelper.clearChannelUnread(mChannelId);
			}
		}

	}

	/**
	 * No-op by default; subclasses override to react to group commands for their channel.
	 */
	protected void newCommandArrived(
			final SocketGroupCommand socketGroupCommand) {
	}

	protected abstract void refreshConversation();

	protected abstract void newMessageArrived();

	// 收到消息的处理
	public void onEvent(SocketMessageReceivedEvent event) {

		final SocketMessage socketMessage = event.mSocketMessage;

		// MessageHelper decides from the open channel and user ids. AbortBroadcast stops delivery
		// with no UI change; Notificationed posts a notification and lets delivery continue;
		// Ignore does nothing; any other result refreshes the screen and stops delivery.
		MessageHelper.MessageHandleResult messageHandleResult = MessageHelper
				.onReceiveNewMessage(mChannelId, mUserId, socketMessage);

		if (messageHandleResult == MessageHelper.MessageHandleResult.AbortBroadcast) {
			// 终止广播
			EventBus.getDefault().cancelEventDelivery(event);
		} else if (messageHandleResult == MessageHelper.MessageHandleResult.Notificationed) {
			// 将user的消息 处理为notification
			sendNotification(socketMessage);
		} else if (messageHandleResult != MessageHelper.MessageHandleResult.Ignore) {

			// onEvent runs on the posting thread, so the subclass hook is moved to the main
			// thread.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					newMessageArrived();
				}
			});

			// 终止广播
			EventBus.getDefault().cancelEventDelivery(event);
		}
	}

	// 收到命令的处理
	public void onEvent(SocketCommandReceivedEvent event) {

		final SocketGroupCommand socketGroupCommand = event.mSocketGroupCommand;

		// Only commands for this screen's channel are taken and stopped; others pass on to
		// lower-priority subscribers.
		if (socketGroupCommand.getId() == mChannelId) {

			runOnUiThread(new Runnable() {

				public void run() {
					newCommandArrived(socketGroupCommand);
				}
			});

			// 终止广播
			EventBus.getDefault().cancelEventDelivery(event);
		}
	}

	private void sendNotification(SocketMessage socketMessage) {
		// Opens the speaker on the first notification only; after that the flag stays true for
		// this instance.
		if (!mIsSpeakerOn) {
			AudioManagerUtils.getInstance().openSpeaker();
			mIsSpeakerOn = true;
		}
		// 低优先级的才发送通知
		if (mMessagePriority == MESSAGE_LOW_PRIORITY) {
			MessageHelper.sendNotification(socketMessage);
		}
	}

}
