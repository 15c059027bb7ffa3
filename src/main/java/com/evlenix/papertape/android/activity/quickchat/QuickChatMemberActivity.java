/*
 * Lists the members of the quick chat named by the "channelId" extra, fetched from the server once
 * on creation, and opens a user profile when a row is tapped. The list is replaced wholesale on
 * each load; there is no paging, so the pull-up and last-item callbacks only end the refresh
 * indicator.
 */
package com.evlenix.papertape.android.activity.quickchat;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.evlenix.papertape.android.BaseActivity;
import com.evlenix.papertape.android.R;
import com.evlenix.papertape.android.activity.UserProfileActivity;
import com.evlenix.papertape.android.adapter.QuickChatMemberAdapter;
import com.evlenix.papertape.android.entity.QuickChatMemberEntity;
import com.evlenix.papertape.android.entity.QuickChatMemberRequest;
import com.evlenix.papertape.android.entity.QuickChatMemberResponse;
import com.evlenix.papertape.android.service.ServiceClient;
import com.evlenix.papertape.android.view.MainHeaderLayout;

import java.util.ArrayList;
import java.util.List;

public class QuickChatMemberActivity extends BaseActivity implements
		View.OnClickListener, MainHeaderLayout.OnHeaderClickListener, AdapterView.OnItemClickListener,
		PullToRefreshBase.OnRefreshListener2<ListView>, PullToRefreshBase.OnLastItemVisibleLoadMoreListener,
		PullToRefreshBase.OnLastItemVisibleListener {

	private MainHeaderLayout mHeader;
	private PullToRefreshListView mPlvMembers;

	private List<QuickChatMemberEntity> mListQuickChat;
	private QuickChatMemberAdapter mMemberAdapter;

	private String mChannelId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_quickchat_member);

		initViews();
		initEvents();

		initValues();
	}

	@Override
	protected void initViews() {
		mHeader = (MainHeaderLayout) findViewById(R.id.quickchat_member_mhl_header);
		mPlvMembers = (PullToRefreshListView) findViewById(R.id.quickchat_member_plv_list);
	}

	@Override
	protected void initEvents() {
		mHeader.setOnHeaderClickListener(this);
		mPlvMembers.setOnRefreshListener(this);
		mPlvMembers.setOnItemClickListener(this);
		// Pull gestures are turned off, so the member list is loaded only by initValues unless the
		// mode is changed.
		mPlvMembers.setMode(PullToRefreshBase.Mode.DISABLED);
		mPlvMembers.setOnLastItemVisibleLoadMoreListener(this);
		mPlvMembers.setOnLastItemVisibleListener(this);
	}

	private void initValues() {
		mHeader.setTitle("闪聊成员", R.drawable.ic_back,
				"返回", 0, null);
		// The id is kept as the raw string extra and sent to the server unchanged.
		mChannelId = getIntent().getStringExtra("channelId");
		mListQuickChat = new ArrayList<QuickChatMemberEntity>();
		// The adapter shares mListQuickChat, so updateDatas edits this list in place and then
		// notifies the adapter.
		mMemberAdapter = new QuickChatMemberAdapter(mApplication, this,
				mListQuickChat, mPlvMembers.getRefreshableView());
		mPlvMembers.setAdapter(mMemberAdapter);
		updateDatas();
	}

	public void updateDatas() {
		QuickChatMemberRequest reqObject = new QuickChatMemberRequest();
		reqObject.setTimingChatId(mChannelId);

		String loadingMessage = getResources().getString(R.string.prompt_loading);
		ServiceClient.requestServer(this, loadingMessage, reqObject,
				QuickChatMemberResponse.class,
				new ServiceClient.OnSimpleActionListener<QuickChatMemberResponse>() {

					@Override
					public boolean onFailure(String errorMessage) {
						return false;
					}

					@Override
					public void onSuccess(QuickChatMemberResponse responseDto) {
						// Clearing first makes each load a full replacement; a null user list
						// leaves the list empty.
						mListQuickChat.clear();

						List<QuickChatMemberEntity> schoolMates = responseDto
								.getUsers();
						if (schoolMates != null) {
							mListQuickChat.addAll(schoolMates);
						}

						mMemberAdapter.notifyDataSetChanged();
						// Ends the refresh indicator after the list has been updated.
						mPlvMembers.onRefreshComplete();
					}

				});
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public void onLeftClick() {
		finish();
	}

	@Override
	public void onRightClick() {
	}

	@Override
	public void onLastItemVisibleLoadMore() {

	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		updateDatas();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		mPlvMembers.onRefreshComplete();
	}

	@Override
	public void onLastItemVisible() {
		mPlvMembers.onRefreshComplete();
	}

	@Override
	public void onItemClick(AdapterView<?> kAdapter, View v, int position,
			long id) {
		// Rows with no member entity behind them are ignored by the null check below.
		QuickChatMemberEntity memberEntity = (QuickChatMemberEntity) kAdapter
				.getItemAtPosition(position);
		if (memberEntity != null) {
			Intent intent = new Intent(QuickChatMemberActivity.this,
					UserProfileActivity.class);
			// Passes the member's id, avatar, nickname and gender as extras to
			// UserProfileActivity.
			intent.putExtra("uid", memberEntity.getId());
			intent.putExtra("avatar", memberEntity.getAvatar());
			intent.putExtra("nickName", memberEntity.getNickname());
			intent.putExtra("gender", memberEntity.getGender());
			startActivity(intent);
		}
	}
}
