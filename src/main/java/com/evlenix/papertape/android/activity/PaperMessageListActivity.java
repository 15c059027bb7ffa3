/*
 * Lists the paper-note conversations in a swipeable list with an empty-page hint. The list
 * refreshes through the adapter's updateConversation when EventBus delivers a new note or a friend
 * confirmation. A tap opens the chat for that conversation. A swipe's delete button removes one
 * conversation, and the header's right button removes all of them. Tapping the header's left
 * button returns RESULT_OK to the caller.
 */
package com.evlenix.papertape.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.evlenix.papertape.android.BaseActivity;
import com.evlenix.papertape.android.R;
import com.evlenix.papertape.android.activity.chat.PapertapeChatActivity;
import com.evlenix.papertape.android.adapter.PaperMessageListAdapter;
import com.evlenix.papertape.android.event.FriendConfirmMessageReceivedEvent;
import com.evlenix.papertape.android.event.NewMessageArrivedEvent;
import com.evlenix.papertape.android.sqlite.dao.SocketConversation;
import com.evlenix.papertape.android.sqlite.dao.SocketMessage;
import com.evlenix.papertape.android.view.MainHeaderLayout;
import com.evlenix.papertape.android.view.SwipeListView;

import de.greenrobot.event.EventBus;

/**
 * 收到的纸条的消息列表
 */
public class PaperMessageListActivity extends BaseActivity implements View.OnClickListener,
		MainHeaderLayout.OnHeaderClickListener, AdapterView.OnItemClickListener,
		PaperMessageListAdapter.OnDeleteClickListener {

	private MainHeaderLayout mHeader;

	private SwipeListView mSwipeListView;
	private PaperMessageListAdapter mPaperMessageAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_paper_message_list);

		initViews();
		initEvents();
		initValues();

		// Registered only after initValues has built the adapter, so the event handlers below
		// always find one.
		EventBus.getDefault().register(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregistering here stops EventBus from delivering to a destroyed activity.
		EventBus.getDefault().unregister(this);
	}

	@Override
	protected void initViews() {
		mHeader = (MainHeaderLayout) findViewById(R.id.paper_message_list_mhl_header);
		mSwipeListView = (SwipeListView) findViewById(R.id.paper_message_list_slv_list);
	}

	@Override
	protected void initEvents() {
		mHeader.setOnHeaderClickListener(this);
	}

	private void initValues() {
		// The right header text is the "clear" action handled by onRightClick.
		mHeader.setTitle("收到的小纸条", R.drawable.ic_back, "消息", 0, "清空");
		mSwipeListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		mPaperMessageAdapter = new PaperMessageListAdapter(this, mSwipeListView);
		View emptyView = findViewById(R.id.paper_message_list_empty);
		TextView emptyHint = (TextView) emptyView.findViewById(R.id.listitem_empty_page_text);
		emptyHint.setText("没有纸条消息");
		mSwipeListView.setEmptyView(emptyView);
		mSwipeListView.setAdapter(mPaperMessageAdapter);
		mSwipeListView.setOnItemClickListener(this);
		mPaperMessageAdapter.setOnDeleteClickListener(this);
	}
	
	// 收到新的纸条消息时刷新列表
	public void onEventMainThread(NewMessageArrivedEvent newMessageArrivedEvent) {
		if (mPaperMessageAdapter != null) {
			SocketMessage emMessage = newMessageArrivedEvent.mSocketMessage;
			// Only messages of type 0 refresh the list; other message types are ignored here.
			if (emMessage.getType() == 0) {		// 纸条属性
				mPaperMessageAdapter.updateConversation();
			}
		}
	}
	
	public void onEventMainThread(FriendConfirmMessageReceivedEvent notifyMessageEvent) {
		// 更新界面
		mPaperMessageAdapter.updateConversation();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		default:
			break;
		}
	}

	@Override
	public void onLeftClick() {
		setResult(RESULT_OK);
		finish();
	}

	// 清空所有纸条会话
	@Override
	public void onRightClick() {
		if(mPaperMessageAdapter != null) {
			int count = mPaperMessageAdapter.getCount();
			// Walks from the last position to the first, so the adapter positions still to be read
			// are not shifted by the removals.
			for (int position = count - 1; position >= 0; position--) {
				SocketConversation conversation = mPaperMessageAdapter.getItem(position);
				SocketConversation.removeConversation(conversation);
			}
			mPaperMessageAdapter.updateConversation();
		}
		// Rebuilds the adapter and empty view and attaches the click and delete listeners to the
		// new adapter.
		initValues();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// When a row is swiped open, a tap only closes it and does not open the chat.
		if (mSwipeListView.hasOpenItems()) {
			mSwipeListView.closeRightItems();
		} else {
			SocketConversation conversation = (SocketConversation) parent.getItemAtPosition(position);
			if (conversation != null) {
				conversation.resetUnreadCount();		// 设为0，则已经处理过了
				mPaperMessageAdapter.notifyDataSetChanged();		// 更新 itemView，删除一个角标
				Bundle bundle = new Bundle();
				bundle.putString("userId", String.valueOf(conversation.getUser_id()));
				// The user id goes in as a string under "userId", with request code 0.
				startActivityForResult(PapertapeChatActivity.class, bundle, 0);
			}
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any return from the chat redraws the rows, whatever the request or result code.
		mPaperMessageAdapter.notifyDataSetChanged();
	}

	// 删除单条会话
	@Override
	public void onDeleteClick(View v, int position) {
		// Closes the open swipe first, so no row is left showing its delete button after the list
		// changes.
		mSwipeListView.closeRightItems();
		SocketConversation conversation = mPaperMessageAdapter.getItem(position);
		if (conversation != null) {
			SocketConversation.removeConversation(conversation);
		}
		mPaperMessageAdapter.updateConversation();		// 如果数据为空，会显示空页面
	}

}
