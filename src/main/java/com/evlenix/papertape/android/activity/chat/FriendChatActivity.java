/*
 * One-to-one chat screen for the user whose id and nickname arrive in the intent, with message
 * display handled by ChatView and the base activity. onCreate binds the views, registers the
 * header and ChatView callbacks, and then init clears notifications, sets the chat partner and
 * applies a friend flag. The flag starts true; for any user other than 10000, a friend-relation
 * request can later change it. Leaving through back clears the conversation and notifications, and
 * when isSingleActivity reports true it opens the main tabs instead of simply going back.
 */
package com.evlenix.papertape.android.activity.chat;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.evlenix.papertape.android.BaseApplication;
import com.evlenix.papertape.android.BaseChatMessageActivity;
import com.evlenix.papertape.android.R;
import com.evlenix.papertape.android.activity.UserProfileActivity;
import com.evlenix.papertape.android.activity.maintabs.MainTabActivity;
import com.evlenix.papertape.android.entity.FriendRelationRequest;
import com.evlenix.papertape.android.entity.FriendRelationResponse;
import com.evlenix.papertape.android.event.FriendDeleteEvent;
import com.evlenix.papertape.android.event.UpdateMainTabEvent;
import com.evlenix.papertape.android.service.ServiceClient;
import com.evlenix.papertape.android.view.ChatView;
import com.evlenix.papertape.android.view.MainHeaderLayout;

import de.greenrobot.event.EventBus;

public class FriendChatActivity extends BaseChatMessageActivity implements MainHeaderLayout.OnHeaderClickListener {
	private ChatView mChatView;
	private MainHeaderLayout mHeaderLayout;

	/**
	 * Starts true, so the chat view first behaves as a friend chat until the server answers.
	 */
	private boolean mIsFriend = true;

	public FriendChatActivity() {
		super(true);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chat_friend);

		initViews();
		initEvents();
		init();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mChatView.release();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on each return to the foreground, so messages received while away are picked up.
		mChatView.resumeConversation();
	}

	@Override
	protected void initViews() {
		mHeaderLayout = (MainHeaderLayout) findViewById(R.id.friend_chat_mhl_header);
		mChatView = (ChatView) findViewById(R.id.friend_chat_cv_chatview);
	}

	@Override
	protected void initEvents() {
		mHeaderLayout.setOnHeaderClickListener(this);
		mChatView.setOnMessagePlusListener(this);
		// Makes mChatView the target of the base class's message-change notifications.
		super.setNotifyMessageChanged(mChatView);
	}

	private void init() {
		// 本会话中不想要看到任何消息通知
		clearNotification(3);
		mIsFriendChat = true;
		mUserId = getIntent().getLongExtra("userId", 0);
		String title = getIntent().getStringExtra("nickname");
		// Compared as strings. Id 10000 gets no right-hand header text and skips the
		// friend-relation request.
		if (TextUtils.equals(String.valueOf(mUserId), "10000")) {
			mHeaderLayout.setTitle(title, R.drawable.ic_back, "返回", 0, null);
		} else {
			mHeaderLayout.setTitle(title, R.drawable.ic_back, "返回", 0, "个人信息");
		}
		// 一进入聊天界面，应该显示可以直接给好友发重要消息
		if (TextUtils.equals(String.valueOf(mUserId), "10000")) {
			mIsFriend = true;
			mChatView.initUserChatObject(mUserId);
			mChatView.updateIsFriend(mIsFriend);
		} else {
			FriendRelationRequest request = new FriendRelationRequest();
			request.setTargetId(mUserId);
			// The chat target and flag are set before the request, so the view is usable at once;
			// onSuccess may change the flag later.
			mChatView.initUserChatObject(mUserId);
			mChatView.updateIsFriend(mIsFriend);
			// 向服务器查询好友关系
			ServiceClient.requestServer(FriendChatActivity.this, null, request, FriendRelationResponse.class,
					new ServiceClient.OnSimpleActionListener<FriendRelationResponse>() {
						@Override
						public void onSuccess(FriendRelationResponse responseDto) {
							mIsFriend = responseDto.getIsFriend();
							mChatView.updateIsFriend(mIsFriend);
						}

						@Override
						public boolean onFailure(String errorMessage) {
							return false;
						}
					});
		}
	}

	@Override
	public void onLeftClick() {
		onBackPressed();
	}

	@Override
	public void onBackPressed() {
		// 隐藏输入，清除会话及对应的通知，回到主界面
		mChatView.hideEmojiInput();
		clearConversation();
		clearNotification(3);

		// When isSingleActivity reports true, MainTabActivity is started with
		// FLAG_ACTIVITY_CLEAR_TOP and this screen finishes, instead of the plain back action.
		if (BaseApplication.getInstance().isSingleActivity()) {
			startActivity(MainTabActivity.class, Intent.FLAG_ACTIVITY_CLEAR_TOP);
			finish();
		} else {
			super.onBackPressed();
		}
		// 如果是从通知栏启动的，通知主界面更新
		if (mFromNotification) {
			// Runs after the navigation above, and only when mFromNotification is set.
			EventBus.getDefault().post(new UpdateMainTabEvent(2));
		}
	}

	@Override
	public void onRightClick() {
		// 0 means no "userId" extra arrived, so no profile is opened.
		if (mUserId != 0) {
			Intent intent = new Intent(this, UserProfileActivity.class);
			intent.putExtra("uid", mUserId);
			startActivity(intent);
		}
	}

	protected void initializeChatList() {
	}

	/**
	 * 当前会话的好友被删除时退出会话
	 */
	public void onEventMainThread(FriendDeleteEvent friendDeleteEvent) {
		// Only a delete event for this chat's partner closes the screen.
		if (mUserId == friendDeleteEvent.mUserId) {
			showCustomToast("友尽了( T-T)");
			onBackPressed();
		}
	}

	@Override
	protected void newMessageArrived() {
		// New messages and refreshes both update the conversation with the same argument.
		mChatView.updateConversation(true);
	}

	@Override
	protected void refreshConversation() {
		mChatView.updateConversation(true);
	}
}
