/*
 * Runs the location-based group chat screen. On creation it reads the channel id saved in
 * preferences. If that id is positive, it rejoins that channel at once and then asks the server in
 * the background which room fits the device's current coordinates. Otherwise it asks the server
 * with a loading message shown. Each join is sent as a socket command tagged with a fresh UUID,
 * and a group command echoed back with that UUID overwrites the channel id. The right header
 * button asks the application for a new location and re-requests the room when the
 * UpdateLocationEvent arrives.
 */
package com.evlenix.papertape.android.activity.chat;

import android.content.Intent;
import android.os.Bundle;

import com.evlenix.papertape.android.BaseApplication;
import com.evlenix.papertape.android.BaseChatMessageActivity;
import com.evlenix.papertape.android.R;
import com.evlenix.papertape.android.activity.maintabs.MainTabActivity;
import com.evlenix.papertape.android.entity.NearbyChatEnterRequest;
import com.evlenix.papertape.android.entity.NearbyChatEnterResponse;
import com.evlenix.papertape.android.event.UpdateLocationEvent;
import com.evlenix.papertape.android.event.UpdateMainTabEvent;
import com.evlenix.papertape.android.service.ServiceClient;
import com.evlenix.papertape.android.sqlite.MessageHelper;
import com.evlenix.papertape.android.sqlite.dao.SocketGroupCommand;
import com.evlenix.papertape.android.util.PreferencesManager;
import com.evlenix.papertape.android.util.TextUtils;
import com.evlenix.papertape.android.view.ChatView;
import com.evlenix.papertape.android.view.MainHeaderLayout;

import de.greenrobot.event.EventBus;

import java.util.UUID;

public class NearbyChatActivity extends BaseChatMessageActivity implements
		MainHeaderLayout.OnHeaderClickListener {
	private MainHeaderLayout mHeaderLayout;
	private ChatView mChatView;

	/**
	 * True only between requestLocation and the next UpdateLocationEvent, so location updates this
	 * screen did not ask for never trigger a room request.
	 */
	private boolean mIsRequestingLocation;
	/**
	 * Once the right header button sets this, nothing clears it, so every later initChannelList
	 * shows the "updated" prompt instead of the empty-room prompt.
	 */
	private boolean mReposition;
	/**
	 * UUID of the latest join command; newCommandArrived only accepts a group command carrying
	 * this value, so replies to older joins are ignored.
	 */
	private String mCommandUuid;

	public NearbyChatActivity() {
		super(true);

		mIsRequestingLocation = false;
		mReposition = false;
		mCommandUuid = null;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chat_nearby);

		initViews();
		initEvents();
		init();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Releases the chat view after the base class has torn down.
		mChatView.release();
	}

	@Override
	public void onResume() {
		super.onResume();

		mChatView.resumeConversation();
	}

	@Override
	protected void initViews() {
		mHeaderLayout = (MainHeaderLayout) findViewById(R.id.nearby_chat_mhl_header);
		mChatView = (ChatView) findViewById(R.id.nearby_chat_cv_chatview);
	}

	@Override
	protected void initEvents() {
		mHeaderLayout.setOnHeaderClickListener(this);
		mChatView.setOnMessagePlusListener(this);
		super.setNotifyMessageChanged(mChatView);
	}

	private void init() {
		Intent intent = getIntent();
		boolean fromNearby = intent.getBooleanExtra("fromNearby", false);

		String leftTitle = null;
		if (fromNearby) {
			leftTitle = "附近";
		} else {
			leftTitle = "发现";
		}

		mHeaderLayout.setTitle("附近聊", R.drawable.ic_back, leftTitle, 0, "重新定位");

		// The random id is zero on this screen and is passed to initChannelObject along with the
		// channel id.
		mRandomId = 0;
		mChannelId = TextUtils.convertToLong(PreferencesManager.getInstance()
				.getNearbyChannelId());
		// Any stored value that does not convert to a positive number takes the first-entry path,
		// which shows a loading message while waiting for the server.
		if (mChannelId > 0) {
			// Joining the cached room first shows its history right away; the quiet server request
			// that follows then sends this id as the old room.
			invokeEnterNearbyChatRoomCommand();
			requestChatRoomEnter(false);
		} else {
			requestChatRoomEnter(true);
		}
	}

	private void initChannelList(long newChannelId) {
		clearNotification(1);
		// The id is saved before the room is loaded, so a later launch or back press rejoins the
		// same room.
		PreferencesManager.getInstance().setNearbyChannelId(String.valueOf(newChannelId));
		MessageHelper.clearChannelUnread(newChannelId);

		// The returned flag tells whether the channel already has stored messages; the reposition
		// prompt wins over the empty-room prompt.
		boolean hasData = mChatView.initChannelObject(false, mRandomId,
				mChannelId, 2);
		if (mReposition) {
			String prompt = "更新了附近的人";
			mChatView.addPrompt(prompt);
		} else if (!hasData) {
			String prompt = "可以与附近的人聊天";
			mChatView.addPrompt(prompt);
		}
	}

	private void requestLocation() {
		// Set before updateLocation so the event handler can tell that this screen asked for the
		// update.
		mIsRequestingLocation = true;
		showLoadingDialog(R.string.prompt_update_location);
		BaseApplication.getInstance().updateLocation();
	}

	private void requestChatRoomEnter(boolean showLoading) {
		NearbyChatEnterRequest request = new NearbyChatEnterRequest();
		request.setLatitude(BaseApplication.getInstance().getLatitude());
		request.setLongitude(BaseApplication.getInstance().getLongitude());
		// On first entry this sends the string "0", because mChannelId was not positive.
		request.setOldNearchatId(String.valueOf(mChannelId));
		// A null message makes ServiceClient send the request without a loading dialog.
		String loadingMessage = showLoading ? "正在进入聊天室..." : null;

		ServiceClient.requestServer(this, loadingMessage, request,
				NearbyChatEnterResponse.class,
				new ServiceClient.OnSimpleActionListener<NearbyChatEnterResponse>() {

					@Override
					public void onSuccess(NearbyChatEnterResponse responseDto) {
						long channelId = TextUtils.convertToLong(responseDto
								.getNearchatId());
						// Rejoins only when the server assigns another room. For example, cached
						// 12 and reply 12 does nothing, while reply 15 sets 15, makes a new UUID,
						// joins and reloads the list.
						if (channelId != mChannelId) {
							mChannelId = channelId;
							invokeEnterNearbyChatRoomCommand();
						}
					}

					@Override
					public boolean onFailure(String errorMessage) {
						return false;
					}
				});
	}

	public void onEventMainThread(UpdateMainTabEvent tabUpdateEvent) {
		final int nearbyChatTab = 2;
		// A tab-2 update reuses the base class's onActivityResult handling with zeroed arguments.
		if (tabUpdateEvent.mTab == nearbyChatTab) {
			onActivityResult(0, 0, null);
		}
	}

	public void onEventMainThread(UpdateLocationEvent locationEvent) {
		if (mIsRequestingLocation) {
			mIsRequestingLocation = false;
			// Shows loading because the user pressed reposition and is waiting; the request reads
			// the coordinates the application just updated.
			requestChatRoomEnter(true);
		}
	}

	@Override
	public void onBackPressed() {
		mChatView.hideEmojiInput();

		// Only a joined room, one with a positive id, is cleared and saved on the way out.
		if (mChannelId > 0) {
			clearConversation();
			clearNotification(1);
			PreferencesManager.getInstance().setNearbyChannelId(
					String.valueOf(mChannelId));
		}

		// When isSingleActivity is true, the main tabs are started with CLEAR_TOP and this screen
		// finishes, instead of running the default back handling.
		if (BaseApplication.getInstance().isSingleActivity()) {
			startActivity(MainTabActivity.class,
					Intent.FLAG_ACTIVITY_CLEAR_TOP);
			setResult(RESULT_OK);
			finish();
		} else {
			super.onBackPressed();
		}

		// A screen opened from a notification asks the main tabs to switch to tab 0 after leaving.
		if (mFromNotification) {
			EventBus.getDefault().post(new UpdateMainTabEvent(0));
		}
	}

	@Override
	public void onLeftClick() {
		onBackPressed();
	}

	@Override
	public void onRightClick() {
		mReposition = true;
		requestLocation();
	}

	@Override
	protected void newMessageArrived() {
		mChatView.updateConversation(true);
	}

	@Override
	protected void newCommandArrived(SocketGroupCommand groupCommand) {
		// A command with any other UUID is ignored; a match adopts the id the server returned for
		// the join.
		if (TextUtils.equals(groupCommand.getUuid(), mCommandUuid)) {
			mChannelId = groupCommand.getId();
		}
	}

	private void invokeEnterNearbyChatRoomCommand() {
		// The UUID must be stored before joinNearbyGroup, so the echoed command can be matched in
		// newCommandArrived.
		mCommandUuid = UUID.randomUUID().toString();
		MessageHelper.joinNearbyGroup(mCommandUuid, mChannelId);
		initChannelList(mChannelId);
	}

	@Override
	protected void refreshConversation() {
		mChatView.updateConversation(true);
	}
}
