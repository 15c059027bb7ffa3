package com.evlenix.papertape.android.activity.maintabs;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.evlenix.papertape.android.BaseFragment;
import com.evlenix.papertape.android.R;
import com.evlenix.papertape.android.activity.FriendCircleActivity;
import com.evlenix.papertape.android.activity.chat.NearbyChatActivity;
import com.evlenix.papertape.android.activity.chat.QuickChatListActivity;
import com.evlenix.papertape.android.activity.postbar.RelayActivity;
import com.evlenix.papertape.android.event.FriendCircleChangedEvent;
import com.evlenix.papertape.android.event.MainTabChangeEvent;
import com.evlenix.papertape.android.event.postbarevent.PostBarMessageEvent;
import com.evlenix.papertape.android.service.ServiceClient;
import com.evlenix.papertape.android.sqlite.dao.FriendCircleInfo;
import com.evlenix.papertape.android.sqlite.dao.PostBarInfo;
import com.evlenix.papertape.android.util.BarFlagUtils;
import com.evlenix.papertape.android.util.EmojiUtils;
import com.evlenix.papertape.android.util.NetworkImageLoader;
import com.evlenix.papertape.android.util.TextUtils;
import com.evlenix.papertape.android.view.HandyTextView;

import de.greenrobot.event.EventBus;

/**
 * 发现：附近聊、闪聊、贴吧、朋友圈四个入口，贴吧与朋友圈带未读提示
 */
@SuppressLint("ValidFragment")
public class DiscoveryFragment extends BaseFragment implements View.OnClickListener {

	private HandyTextView mHtvPostBar;
	private HandyTextView mHtvPostBarUnreadNumber;
	private ImageView mRivPostBarUnreadAvatar;
	private View mIvPostBarUnreadPoint;

	private HandyTextView mHtvFriendGroupUnreadNumber;
	private ImageView mRivFriendGroupLatestMessage;
	private ImageView mIvFriendGroupLatestPublish;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.fragment_maintab_discovery, container, false);
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@Override
	protected void initViews() {
		mHtvPostBar = (HandyTextView) findViewById(R.id.discovery_htv_postBar);
		mHtvPostBarUnreadNumber = (HandyTextView) findViewById(R.id.discovery_htv_postbar_unread_number);
		mRivPostBarUnreadAvatar = (ImageView) findViewById(R.id.discovery_riv_postbar_unread_avatar);
		mIvPostBarUnreadPoint = findViewById(R.id.discovery_iv_postbar_unread_point);

		mHtvFriendGroupUnreadNumber = (HandyTextView) findViewById(R.id.discovery_htv_unread_number);
		mRivFriendGroupLatestMessage = (ImageView) findViewById(R.id.discovery_riv_usergroup_latestmessage);
		mIvFriendGroupLatestPublish = (ImageView) findViewById(R.id.discovery_iv_unread_latest_publish);
	}

	@Override
	protected void initEvents() {
		setOnClickListener(this, R.id.discovery_layout_nearbychat, R.id.discovery_layout_quickchat,
				R.id.discovery_layout_postBar, R.id.discovery_layout_friendgroup);
	}

	@Override
	protected void init() {
		// 注册放在 view 建好之后，事件到达时各控件都已存在
		EventBus.getDefault().register(this);
		updateUnreadStatus();
	}

	@Override
	public void updateUI() {
		super.updateUI();
		if (mView != null && mHtvPostBar != null) {
			updateUnreadStatus();
		}
	}

	public void onEventMainThread(PostBarMessageEvent event) {
		updateUnreadStatus();
	}

	public void onEventMainThread(FriendCircleChangedEvent event) {
		updateUnreadStatus();
	}

	private void updateUnreadStatus() {
		int postBarUnread = updatePostBarStatus();
		int friendGroupUnread = updateFriendGroupStatus();

		MainTabChangeEvent event = new MainTabChangeEvent();
		event.mTab = MainTabChangeEvent.TAB_DISCOVERY;
		event.mUnreadCount = postBarUnread + friendGroupUnread;
		EventBus.getDefault().post(event);
	}

	/**
	 * 当前吧（萌吧/贱吧）的未读消息数及最新一条的头像
	 */
	private int updatePostBarStatus() {
		int barFlag = BarFlagUtils.getBarFlag();
		mHtvPostBar.setText(barFlag == BarFlagUtils.BAR_FLAG_NIGHT ? "贱吧" : "萌吧");

		PostBarInfo info = PostBarInfo.getInstance();
		int unreadCount = info.getMessageUnreadCount(barFlag);
		if (unreadCount > 0) {
			mHtvPostBarUnreadNumber.setText(TextUtils.getUnreadString(unreadCount));
			mHtvPostBarUnreadNumber.setVisibility(View.VISIBLE);
			mIvPostBarUnreadPoint.setVisibility(View.VISIBLE);

			String avatar;
			if (barFlag == BarFlagUtils.BAR_FLAG_NIGHT) {
				avatar = EmojiUtils.getInstace().getAnonymousAvatar(info.getAvatar_id() - 1);
			} else {
				avatar = getSizedImage(info.getAvatar(), 2);
			}
			if (TextUtils.isEmpty(avatar)) {
				mRivPostBarUnreadAvatar.setVisibility(View.GONE);
			} else {
				mRivPostBarUnreadAvatar.setVisibility(View.VISIBLE);
				NetworkImageLoader.displayMemoryCache(avatar, mRivPostBarUnreadAvatar);
			}
		} else {
			mHtvPostBarUnreadNumber.setVisibility(View.GONE);
			mIvPostBarUnreadPoint.setVisibility(View.GONE);
			mRivPostBarUnreadAvatar.setVisibility(View.GONE);
		}
		return unreadCount > 0 ? unreadCount : 0;
	}

	/**
	 * 朋友圈：评论/赞的未读数与其头像，好友的新动态显示发布者头像
	 */
	private int updateFriendGroupStatus() {
		FriendCircleInfo info = FriendCircleInfo.getInstance();
		int unreadCount = info.getUnread_count();
		if (unreadCount > 0) {
			mHtvFriendGroupUnreadNumber.setText(TextUtils.getUnreadString(unreadCount));
			mHtvFriendGroupUnreadNumber.setVisibility(View.VISIBLE);
			mRivFriendGroupLatestMessage.setVisibility(View.VISIBLE);
			NetworkImageLoader.displayMemoryCache(getSizedImage(info.getExtra_avatar(), 2),
					mRivFriendGroupLatestMessage);
		} else {
			mHtvFriendGroupUnreadNumber.setVisibility(View.GONE);
			mRivFriendGroupLatestMessage.setVisibility(View.GONE);
		}

		String publishAvatar = info.getPublish_avatar();
		if (info.getIs_processed() == 0 && !TextUtils.isEmpty(publishAvatar)) {
			mIvFriendGroupLatestPublish.setVisibility(View.VISIBLE);
			NetworkImageLoader.displayMemoryCache(getSizedImage(publishAvatar, 2),
					mIvFriendGroupLatestPublish);
		} else {
			mIvFriendGroupLatestPublish.setVisibility(View.GONE);
		}
		return unreadCount > 0 ? unreadCount : 0;
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.discovery_layout_nearbychat:
			startActivity(NearbyChatActivity.class);
			break;
		case R.id.discovery_layout_quickchat:
			startActivity(QuickChatListActivity.class);
			break;
		case R.id.discovery_layout_postBar:
			startActivity(RelayActivity.class);
			break;
		case R.id.discovery_layout_friendgroup:
			// 进入朋友圈即看过了好友的新动态
			FriendCircleInfo info = FriendCircleInfo.getInstance();
			if (info.getIs_processed() == 0) {
				info.setIs_processed(1);
				info.update();
			}
			intent = new Intent(mActivity, FriendCircleActivity.class);
			intent.putExtra("uid", ServiceClient.getUserId());
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	@Override
	public void onLeftClick() {
	}

	@Override
	public void onRightClick() {
	}
}
