/*
 * Shows a list of contacts fetched from the server for the user id passed in the "userId" extra,
 * and opens a profile screen for a tapped row. onCreate runs initViews, initEvents and initValues
 * in that order, so the header and list exist before listeners are attached and the adapter is
 * bound. initValues binds the adapter to mListBadass while it is still empty, then starts a single
 * request whose success callback appends into that same list and notifies the adapter.
 */
package com.evlenix.papertape.android.activity.contact;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.evlenix.papertape.android.BaseActivity;
import com.evlenix.papertape.android.R;
import com.evlenix.papertape.android.activity.UserProfileActivity;
import com.evlenix.papertape.android.adapter.BlackAssContactAdapter;
import com.evlenix.papertape.android.entity.BadassEntity;
import com.evlenix.papertape.android.entity.CommonFriendsListRequest;
import com.evlenix.papertape.android.entity.CommonFriendsListResponse;
import com.evlenix.papertape.android.service.ServiceClient;
import com.evlenix.papertape.android.view.MainHeaderLayout;

import java.util.ArrayList;
import java.util.List;

public class CommonFriendsListActivity extends BaseActivity implements View.OnClickListener,
		MainHeaderLayout.OnHeaderClickListener, AdapterView.OnItemClickListener {
	private MainHeaderLayout mHeader;
	private PullToRefreshListView mListViewBadass;
	/**
	 * Shared with mBadassAdapter; rows appear only when entries are added to this list and
	 * notifyDataSetChanged follows.
	 */
	private List<BadassEntity> mListBadass;
	private BlackAssContactAdapter mBadassAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_setting_gear_black_ass);
		initViews();
		initEvents();
		initValues();
	}

	@Override
	protected void initViews() {
		mHeader = (MainHeaderLayout)findViewById(R.id.user_setting_gear_black_ass_mhl_header);
		mListViewBadass = (PullToRefreshListView)findViewById(R.id.user_setting_gear_black_ass_ptlv_list);
	}

	@Override
	protected void initEvents() {
		mHeader.setOnHeaderClickListener(this);
		mListViewBadass.setOnItemClickListener(this);
	}

	private void initValues() {
		mHeader.setTitle("共同好友", R.drawable.ic_back, "返回", 0, null);

		mListBadass = new ArrayList<BadassEntity>();
		mBadassAdapter = new BlackAssContactAdapter(mApplication, this, mListBadass, mListViewBadass.getRefreshableView());
		mListViewBadass.setAdapter(mBadassAdapter);

		// 更新数据。
		updateData();
	}

	private void updateData() {
		CommonFriendsListRequest request = new CommonFriendsListRequest();
		// A missing "userId" extra sends uid 0 rather than failing.
		request.setUid(this.getIntent().getLongExtra("userId", 0));
		String message = this.getResources().getString(R.string.prompt_loading);
		ServiceClient.requestServer(this, message, request, CommonFriendsListResponse.class, new ServiceClient.OnSimpleActionListener<CommonFriendsListResponse>() {
			@Override
			public void onSuccess(CommonFriendsListResponse responseDto) {
				List<BadassEntity> list = responseDto.getList();
				// A null list leaves the screen empty; entries are appended to mListBadass rather
				// than replacing it.
				if (list != null) {
					mListBadass.addAll(list);
					mBadassAdapter.notifyDataSetChanged();
				}
			}

			@Override
			public boolean onFailure(String errorMessage) {
				return false;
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
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Reads the item through the parent's adapter rather than mListBadass, so the position is
		// resolved by whatever adapter the list actually uses; a row without an entity yields null
		// and the tap is ignored.
		BadassEntity contact = (BadassEntity)((Adapter)parent.getAdapter()).getItem(position);
		if (contact != null) {
			Intent intent = new Intent(this, UserProfileActivity.class);
			// The profile screen receives the position and the entity's fields as separate extras
			// rather than the entity itself.
			intent.putExtra("position", position);
			intent.putExtra("uid", contact.getUid());
			intent.putExtra("avatar", contact.getAvatar());
			intent.putExtra("nickName", contact.getNickName());
			intent.putExtra("gender", contact.getGender());
			startActivity(intent);
		}
	}
}
