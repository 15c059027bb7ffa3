/*
 * Runs the chat screen of a timed ("quick chat") group channel. init resolves the chat entity from
 * the intent or the cache, and sends a join command when the channel isn't joined or an anonymous
 * random id is missing; otherwise it shows the room at once. newCommandArrived shows the room only
 * after the join result with the matching mCommandUuid succeeds. displayChatRoom sets up the
 * header, chat view and a one-second TickCountHandler countdown to the server-side destroy time;
 * at zero the countdown leaves the screen. mChannelId, mRandomId and mCommandUuid are shared
 * across these steps, and the header unread badge is re-read from GroupInfo on events and on
 * return from child screens.
 */
package com.evlenix.papertape.android.activity.quickchat;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.evlenix.papertape.android.BaseApplication;
import com.evlenix.papertape.android.BaseChatMessageActivity;
import com.evlenix.papertape.android.R;
import com.evlenix.papertape.android.activity.chat.QuickChatListActivity;
import com.evlenix.papertape.android.entity.QuickChatChannelRequest;
import com.evlenix.papertape.android.entity.QuickChatChannelResponse;
import com.evlenix.papertape.android.entity.QuickChatEntity;
import com.evlenix.papertape.android.event.GroupApplyMessageReceivedEvent;
import com.evlenix.papertape.android.event.UpdateMainTabEvent;
import com.evlenix.papertape.android.service.ServiceClient;
import com.evlenix.papertape.android.sqlite.MessageHelper;
import com.evlenix.papertape.android.sqlite.dao.GroupInfo;
import com.evlenix.papertape.android.sqlite.dao.Invitation;
import com.evlenix.papertape.android.sqlite.dao.SocketGroupCommand;
import com.evlenix.papertape.android.util.ACache;
import com.evlenix.papertape.android.util.TextUtils;
import com.evlenix.papertape.android.view.ChatView;
import com.evlenix.papertape.android.view.MainHeaderLayout;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.UUID;

public class QuickChatGroupActivity extends BaseChatMessageActivity implements
		MainHeaderLayout.OnHeaderClickListener, MainHeaderLayout.OnMessageButtonClickListener {

	private MainHeaderLayout mHeaderLayout;
	private ChatView mChatView;

	/**
	 * Absolute destroy time taken from the entity, on the same clock as
	 * ServiceClient.getServerTime().
	 */
	private long mDestroyTime;
	/**
	 * Milliseconds left before the channel is destroyed; TickCountHandler subtracts 1000 from it
	 * on each tick.
	 */
	private long mDestroyCounter = 0;
	private TextView mTvRemainingTime;
	private View mRemainingContainer;

	private QuickChatEntity mQuickChatEntity;
	private GroupInfo mGroupInfo;
	/**
	 * Id of the last join command sent, so newCommandArrived acts only on the reply to that
	 * command.
	 */
	private String mCommandUuid;

	private static final int REQUEST_DETAIL = 10;
	private static final int REQUEST_AUDIT = 11;

	private boolean mIsFromNotification;
	private TickCountHandler mTickCountHandler = null;

	public QuickChatGroupActivity() {
		super(true);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_quickchat_group);

		initViews();
		initEvents();

		init();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Dropping the pending tick and the weak reference stops a queued message from touching
		// views of the destroyed activity.
		if (mTickCountHandler != null) {
			mTickCountHandler.removeMessages(0);
			mTickCountHandler.clear();
			mTickCountHandler = null;
		}
		mChatView.release();
	}

	@Override
	public void onResume() {
		super.onResume();

		mChatView.resumeConversation();
	}

	@Override
	protected void initViews() {
		mHeaderLayout = (MainHeaderLayout) findViewById(R.id.quickchat_group_mhl_header);
		mChatView = (ChatView) findViewById(R.id.quickchat_group_cv_chatview);
		mTvRemainingTime = (TextView) findViewById(R.id.quickchat_htv_remaining_time);
		mRemainingContainer = findViewById(R.id.quickchat_remaining_rl_container);
	}

	@Override
	protected void initEvents() {
		mHeaderLayout.setOnHeaderClickListener(this);
		mHeaderLayout.setOnMessageButtonClickListener(this);
		mChatView.setOnMessagePlusListener(this);

		super.setNotifyMessageChanged(mChatView);
	}

	private void init() {
		// An entity passed in is cached under "timing_<channelId>", so a later launch carrying
		// only "channelId" can recover it from ACache.
		mQuickChatEntity = (QuickChatEntity) getIntent().getSerializableExtra(
				"chatEntity");
		if (mQuickChatEntity != null) {
			mChannelId = TextUtils.convertToLong(mQuickChatEntity
					.getTimingChatId());
			String key = "timing_" + mChannelId;
			ACache.get(BaseApplication.getInstance()).put(key, mQuickChatEntity);
		} else {
			mChannelId = TextUtils.convertToLong(getIntent().getStringExtra(
					"channelId"));
			String key = "timing_" + mChannelId;
			mQuickChatEntity = (QuickChatEntity) ACache.get(
					BaseApplication.getInstance()).getAsObject(key);
		}

		// Anonymous channels need a per-channel random id; if none is stored (<= 0), the join is
		// sent again even when the channel is already marked as joined.
		if (mQuickChatEntity != null) {
			boolean sendJoinCommand = false;
			if (mQuickChatEntity.getAnonymous() == 1) {
				mRandomId = MessageHelper.getRandomId(mChannelId);
				if (mRandomId <= 0) {
					sendJoinCommand = true;
				}
			}

			if (sendJoinCommand || !MessageHelper.isInChannel(mChannelId)) {
				mCommandUuid = UUID.randomUUID().toString();
				MessageHelper.joinTimingGroup(mCommandUuid, mChannelId);
			} else {
				displayChatRoom();
			}
		}

		// Nothing was passed or cached: a bare entity holding only the id is created, the channel
		// details are fetched, and the join is sent only after they arrive.
		if (mQuickChatEntity == null) {
			mQuickChatEntity = new QuickChatEntity();
			mQuickChatEntity
					.setTimingChatId(String.valueOf(mChannelId));

			QuickChatChannelRequest reqObject = new QuickChatChannelRequest();
			reqObject
					.setTimingChatId(String.valueOf(mChannelId));

			ServiceClient.requestServer(this, null, reqObject,
					QuickChatChannelResponse.class,
					new ServiceClient.OnSimpleActionListener<QuickChatChannelResponse>() {

						@Override
						public boolean onFailure(String errorMessage) {
							return false;
						}

						@Override
						public void onSuccess(
								QuickChatChannelResponse responseDto) {
							mQuickChatEntity.setAvatars(responseDto
									.getAvatars());
							mQuickChatEntity.setApproval(responseDto
									.getApproval());
							mQuickChatEntity
									.setChatName(responseDto.getChatName());
							mQuickChatEntity.setCount(responseDto.getCount());
							mQuickChatEntity.setCapacity(responseDto
									.getCapacity());
							mQuickChatEntity.setDestoryTime(responseDto
									.getDestoryTime());
							mQuickChatEntity.setAnonymous(responseDto
									.getAnonymous());
							mQuickChatEntity.setIsJoined(true);

							mCommandUuid = UUID.randomUUID().toString();
							MessageHelper.joinTimingGroup(mCommandUuid,
									mChannelId);
						}

					});
		}
	}

	@Override
	protected void newCommandArrived(SocketGroupCommand groupCommand) {
		int result = groupCommand.getResult();
		if (TextUtils.equals(mCommandUuid, groupCommand.getUuid())) {
			// 0 marks the channel as joined and opens the room; a positive result shows a
			// group-dissolved toast and leaves; negative results are ignored.
			if (result == 0) {
				MessageHelper.setInChannel(mChannelId);

				// An existing random id is kept; only an unset one is taken from the command reply
				// and stored for the channel.
				if (mRandomId == 0) {
					mRandomId = groupCommand.getRandom_id();
					MessageHelper.putRandomId(mChannelId, mRandomId);
				}
				displayChatRoom();
			} else if (result > 0) {
				showCustomToast("好心塞，群刚解散~");
				onBackPressed();
			}
		}
	}

	private void displayChatRoom() {
		if (mQuickChatEntity != null) {
			clearNotification(2);

			String groupName = mQuickChatEntity.getChatName();
			mGroupInfo = GroupInfo.readOrCreate(
					mQuickChatEntity.getTimingChatId(),
					groupName);
			// The creator gets a header with a message button and an unread badge, which opens the
			// applicant list (QuickChatMessageActivity); other members get a plain header.
			if (mQuickChatEntity.getCreateUserId() == ServiceClient
					.getUserId()) {
				mHeaderLayout.setTitleWithMessage(groupName,
						R.drawable.ic_back, "返回",
						R.drawable.ic_more,
						R.layout.include_quickchat_group_message_btn,
						mGroupInfo.getUnread_count());
			} else {
				mHeaderLayout.setTitle(groupName, R.drawable.ic_back,
						"返回", R.drawable.ic_more, null);
			}

			initChatList();
		}
	}

	private void initChatList() {
		MessageHelper.enterQuickChatRoom(mChannelId, mRandomId,
				mQuickChatEntity.getAnonymous() == 1,
				mQuickChatEntity.getDestoryTime(),
				mQuickChatEntity.getChatName());

		mDestroyTime = mQuickChatEntity.getDestoryTime();
		// Example: destroy time 1,000,000 and server time 700,000 give 300,000 ms; the first tick
		// lowers this to 299,000, which is under the 5-minute threshold, so the label turns red
		// and reads 00:04:59.
		mDestroyCounter = mDestroyTime - ServiceClient.getServerTime();
		mTickCountHandler = new TickCountHandler(QuickChatGroupActivity.this);
		// The first tick is sent immediately so the label fills in at once; after that the handler
		// schedules itself every second.
		mTickCountHandler.sendEmptyMessage(0);

		mRemainingContainer.setVisibility(View.VISIBLE);
		// channel type 3: quick chat
		boolean isEmpty = !mChatView.initChannelObject(
				mQuickChatEntity.getAnonymous() == 1, mRandomId, mChannelId,
				3);
		// A welcome prompt is added only when initChannelObject returns false; the text depends on
		// whether the current user created the chat.
		if (isEmpty) {
			String prompt;
			if (mQuickChatEntity.getCreateUserId() == ServiceClient
					.getUserId()) {
				prompt = "闪聊创建成功, 等待伙伴们的加入吧";
			} else {
				prompt = "欢迎进入闪聊";
			}
			mChatView.addPrompt(prompt);
		}
	}

	/**
	 * EventBus main-thread callback: only applications addressed to this channel refresh the
	 * header badge.
	 */
	public void onEventMainThread(GroupApplyMessageReceivedEvent applyMessageEvent) {
		Invitation inv = applyMessageEvent.mInvitation;
		String groupId = inv.getGroup_id();

		if (TextUtils.equals(groupId, String.valueOf(mChannelId))) {
			mGroupInfo = GroupInfo.readOrCreate(groupId,
					mQuickChatEntity == null ? "" : mQuickChatEntity
							.getChatName());
			mHeaderLayout.setUnreadNumber(mGroupInfo.getUnread_count());
		}

	}

	@Override
	public void onBackPressed() {
		mChatView.hideEmojiInput();
		// The handler is cleared before finishing, so a tick still queued does nothing; this also
		// lets the countdown call onBackPressed without scheduling further ticks.
		if (mTickCountHandler != null) {
			mTickCountHandler.clear();
			mTickCountHandler = null;
		}
		clearConversation();
		clearNotification(2);
		// When the application reports a single activity, the quick chat list is started with
		// CLEAR_TOP before this screen finishes.
		if (BaseApplication.getInstance().isSingleActivity()) {
			startActivity(QuickChatListActivity.class,
					Intent.FLAG_ACTIVITY_CLEAR_TOP);
			finish();
		} else {
			finish();
		}
		if (mFromNotification) {
			EventBus.getDefault().post(
					new UpdateMainTabEvent(0));
		}
	}

	@Override
	public void onLeftClick() {
		onBackPressed();
	}

	@Override
	public void onRightClick() {
		Intent intent = new Intent(QuickChatGroupActivity.this,
				QuickChatDetailActivity.class);
		intent.putExtra("chatEntity", mQuickChatEntity);
		intent.putExtra("isFromNotification",
				mFromNotification);
		startActivityForResult(intent, REQUEST_DETAIL);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// RESULT_OK from the detail screen closes this chat as well; other request codes go to the
		// base class.
		if (requestCode == REQUEST_DETAIL) {
			if (resultCode == RESULT_OK) {
				finish();
			}
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
		// Runs for every result, including the applicant screen's, so the badge reflects
		// applications handled there.
		mGroupInfo = GroupInfo.readOrCreate(
				String.valueOf(mChannelId),
				mQuickChatEntity == null ? "" : mQuickChatEntity.getChatName());
		mHeaderLayout.setUnreadNumber(mGroupInfo.getUnread_count());
	}

	@Override
	public void onMessageButtonClick() {
		mHeaderLayout.setUnreadNumber(mGroupInfo.getUnread_count());

		Intent intent = new Intent(QuickChatGroupActivity.this,
				QuickChatMessageActivity.class);
		intent.putExtra("chatEntity", mQuickChatEntity);
		startActivityForResult(intent, REQUEST_AUDIT);
	}

	public interface OnCheckListener {
		public void onCheck(boolean checked);
	}

	/**
	 * Holds the activity only weakly, so a queued tick doesn't keep a finished activity alive;
	 * clear() turns all later ticks into no-ops.
	 */
	private static class TickCountHandler extends Handler {
		/**
		 * 5 minutes in milliseconds (300,000); below this the remaining time is shown in red.
		 */
		private static final long ChangeColorThreshold = 5 * 60 * 1000;
		private static final int DYING_TEXT_COLOR = Color.rgb(255, 0, 0);

		private WeakReference<QuickChatGroupActivity> mChatActivity;

		public TickCountHandler(QuickChatGroupActivity chatActivity) {
			this.mChatActivity = new WeakReference<QuickChatGroupActivity>(
					chatActivity);
		}

		public void clear() {
			mChatActivity = null;
		}

		@Override
		public void handleMessage(Message msg) {
			if (mChatActivity != null) {
				QuickChatGroupActivity chatActivity = mChatActivity.get();
				if (chatActivity != null) {
					chatActivity.mDestroyCounter -= 1000;
					if (chatActivity.mDestroyCounter > 0) {
						if (chatActivity.mDestroyCounter < ChangeColorThreshold) {
							chatActivity.mTvRemainingTime
									.setTextColor(DYING_TEXT_COLOR);
						}
						String desplayTime = getRemainingTime(chatActivity.mDestroyCounter);
						chatActivity.mTvRemainingTime.setText(desplayTime);

						// Prevents a second tick chain if a tick is already queued, so the counter
						// never drops faster than once per second.
						if (!hasMessages(0)) {
							sendEmptyMessageDelayed(0, 1000);
						}
					} else {
						chatActivity.onBackPressed();
						chatActivity
								.showCustomToast(R.string.prompt_emptypage_quickchat_auto_kick);
					}
				}
			}
		}

		/**
		 * Formats milliseconds as hh:mm:ss. Example: 3,725,000 ms → 3725 s → ss "05", 62 min → mm
		 * "02", hh "01" → "01:02:05". Hours aren't wrapped, so 100 h shows as "100", and negative
		 * input shows 00:00:00.
		 */
		public String getRemainingTime(long remainingTime) {
			remainingTime = Math.max(remainingTime, 0);
			remainingTime /= 1000;

			String ss = String.format("%02d", remainingTime % 60);
			remainingTime /= 60;
			String mm = String.format("%02d", remainingTime % 60);
			remainingTime /= 60;
			String hh = String.format("%02d", remainingTime);

			return new StringBuilder(hh).append(":").append(mm).append(":")
					.append(ss).toString();
		}
	}

	@Override
	protected void newMessageArrived() {
		mChatView.updateConversation(true);
	}

	@Override
	protected void refreshConversation() {
		mChatView.updateConversation(true);
	}
}
