package com.evlenix.papertape.android.activity.maintabs;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.evlenix.papertape.android.BaseFragment;
import com.evlenix.papertape.android.R;
import com.evlenix.papertape.android.activity.PaperMessageListActivity;
import com.evlenix.papertape.android.activity.chat.FriendChatActivity;
import com.evlenix.papertape.android.adapter.MainTabMessageAdapter;
import com.evlenix.papertape.android.event.FriendDeleteEvent;
import com.evlenix.papertape.android.event.MainTabChangeEvent;
import com.evlenix.papertape.android.event.NewMessageArrivedEvent;
import com.evlenix.papertape.android.sqlite.MessageHelper;
import com.evlenix.papertape.android.sqlite.dao.SocketConversation;
import com.evlenix.papertape.android.view.SwipeListView;

import de.greenrobot.event.EventBus;

/**
 * 消息标签页：会话列表与未读数，点一行进入该会话，“收到的纸条”进入纸条列表
 */
@SuppressLint("ValidFragment")
public class MessageFragment extends BaseFragment implements AdapterView.OnItemClickListener,
		MainTabMessageAdapter.OnDeleteClickListener {

	private SwipeListView mSwipeListView;
	private MainTabMessageAdapter mAdapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.fragment_maintab_message, container, false);
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@Override
	protected void initViews() {
		mSwipeListView = (SwipeListView) findViewById(R.id.maintab_message_slv_list);
	}

	@Override
	protected void initEvents() {
		mSwipeListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		mSwipeListView.setOnItemClickListener(this);
	}

	@Override
	protected void init() {
		// “收到的纸条”与“冒泡官方”两个会话总在列表里
		MessageHelper.assureCommonUserExists();

		mAdapter = new MainTabMessageAdapter(this);
		mAdapter.setOnDeleteClickListener(this);
		View emptyView = findViewById(R.id.maintab_message_empty);
		TextView emptyHint = (TextView) emptyView.findViewById(R.id.listitem_empty_page_text);
		emptyHint.setText("暂时还没有消息");
		mSwipeListView.setEmptyView(emptyView);
		mSwipeListView.setAdapter(mAdapter);

		EventBus.getDefault().register(this);
		postUnreadCount();
	}

	@Override
	public void updateUI() {
		super.updateUI();
		if (mAdapter != null) {
			mAdapter.updateConversation();
			postUnreadCount();
		}
	}

	public void onEventMainThread(NewMessageArrivedEvent event) {
		updateUI();
	}

	public void onEventMainThread(FriendDeleteEvent event) {
		updateUI();
	}

	private void postUnreadCount() {
		MainTabChangeEvent event = new MainTabChangeEvent();
		event.mTab = MainTabChangeEvent.TAB_CHAT;
		event.mUnreadCount = mAdapter.getUnreadCount();
		EventBus.getDefault().post(event);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// 有一行滑开时，点击只收起它
		if (mSwipeListView.hasOpenItems()) {
			mSwipeListView.closeRightItems();
			return;
		}
		SocketConversation conversation = (SocketConversation) parent.getItemAtPosition(position);
		if (conversation == null) {
			return;
		}
		if (MainTabMessageAdapter.isPapertape(conversation)) {
			startActivityForResult(new Intent(mActivity, PaperMessageListActivity.class), 0);
		} else {
			conversation.resetUnreadCount();
			Intent intent = new Intent(mActivity, FriendChatActivity.class);
			intent.putExtra("userId", conversation.getUser_id());
			intent.putExtra("nickname", conversation.getUser_name());
			startActivityForResult(intent, 0);
		}
	}

	@Override
	public void onDeleteClick(View view, int position) {
		mSwipeListView.closeRightItems();
		SocketConversation conversation = mAdapter.getItem(position);
		// 两个系统会话不删除
		if (conversation != null && !MainTabMessageAdapter.isPapertape(conversation)
				&& !MainTabMessageAdapter.isSystem(conversation)) {
			SocketConversation.removeConversation(conversation);
		}
		updateUI();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		updateUI();
	}

	@Override
	public void onLeftClick() {
	}

	@Override
	public void onRightClick() {
	}
}
