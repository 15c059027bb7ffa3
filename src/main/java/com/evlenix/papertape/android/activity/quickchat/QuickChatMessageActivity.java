/*
 * Shows the join applications for one quick chat, read from the local Invitation store by the
 * channel id of the "chatEntity" extra. The list is loaded once in init; the adapter also gets the
 * chat id and whether the chat is anonymous. QuickChatGroupActivity opens this screen for a result
 * and re-reads its unread badge afterwards.
 */
package com.evlenix.papertape.android.activity.quickchat;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evlenix.papertape.android.BaseActivity;
import com.evlenix.papertape.android.R;
import com.evlenix.papertape.android.adapter.QuickChatApplicantAdapter;
import com.evlenix.papertape.android.entity.QuickChatEntity;
import com.evlenix.papertape.android.sqlite.dao.Invitation;
import com.evlenix.papertape.android.view.MainHeaderLayout;

import java.util.List;

public class QuickChatMessageActivity extends BaseActivity implements
		MainHeaderLayout.OnHeaderClickListener {

	private MainHeaderLayout mHeaderLayout;
	private ListView mListView;

	private QuickChatEntity mQuickChatEntity;
	private List<Invitation> mListInvitationApplicant;
	private QuickChatApplicantAdapter mApplicantAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_quickchat_message);

		initViews();
		initEvents();

		init();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void initViews() {
		mHeaderLayout = (MainHeaderLayout) findViewById(R.id.quickchat_message_mhl_header);
		mListView = (ListView) findViewById(R.id.quickchat_message_lv_list);
	}

	@Override
	protected void initEvents() {
		mHeaderLayout.setOnHeaderClickListener(this);
	}

	private void init() {
		mQuickChatEntity = (QuickChatEntity) getIntent().getSerializableExtra(
				"chatEntity");

		mHeaderLayout.setTitle("闪聊通知", R.drawable.ic_back,
				"返回", 0, null);

		// The empty view is set up before data is loaded; without a chat entity no adapter is set,
		// so the list shows this empty page.
		View emptyView = findViewById(R.id.quickchat_message_empty_page);
		TextView textview = (TextView) emptyView
				.findViewById(R.id.listitem_empty_page_text);
		textview.setText("暂时还没有入群申请");
		mListView.setEmptyView(emptyView);

		if (mQuickChatEntity != null) {
			// Invitations are looked up by timing chat id and not reloaded while this screen stays
			// open.
			mListInvitationApplicant = Invitation
					.getGroupInvitations(mQuickChatEntity.getTimingChatId());
			mApplicantAdapter = new QuickChatApplicantAdapter(this,
					mQuickChatEntity.getTimingChatId(),
					mQuickChatEntity.getAnonymous() == 1, mListView,
					mListInvitationApplicant);
			mListView.setAdapter(mApplicantAdapter);
		}

	}

	@Override
	public void onLeftClick() {
		finish();
	}

	@Override
	public void onRightClick() {
	}
}
