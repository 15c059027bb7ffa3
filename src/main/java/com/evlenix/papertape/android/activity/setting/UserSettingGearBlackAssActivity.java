/*
 * Shows the blocked-contact list fetched from the server and lets the user open any entry's
 * profile. onCreate runs initViews, initEvents and initValues in that order, because the adapter
 * built in initValues needs the inner ListView found in initViews. initValues then starts
 * updateData, whose callback fills the shared mListBadass that the adapter displays. Tapping a row
 * records its position and opens UserProfileActivity for a result. When that returns RESULT_OK for
 * REQUEST_CODE, onActivityResult removes the recorded row from mListBadass and refreshes the
 * adapter.
 */
package com.evlenix.papertape.android.activity.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.evlenix.papertape.android.BaseActivity;
import com.evlenix.papertape.android.R;
import com.evlenix.papertape.android.activity.UserProfileActivity;
import com.evlenix.papertape.android.adapter.BlackAssContactAdapter;
import com.evlenix.papertape.android.entity.BadassEntity;
import com.evlenix.papertape.android.entity.BadassListRequest;
import com.evlenix.papertape.android.entity.BadassListResponse;
import com.evlenix.papertape.android.service.ServiceClient;
import com.evlenix.papertape.android.view.MainHeaderLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 屏蔽名单的列表页
 *
 */
public class UserSettingGearBlackAssActivity extends BaseActivity implements
		View.OnClickListener, MainHeaderLayout.OnHeaderClickListener,
		AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener<ListView> {
	
	private MainHeaderLayout mHeader;
	private PullToRefreshListView mListViewBadass;
	private ListView mActualListView;
	
	private BlackAssContactAdapter mBadassAdapter;
	/**
	 * Backing list shared with mBadassAdapter; it is changed in place and followed by
	 * notifyDataSetChanged, so the adapter must keep this same instance.
	 */
	private List<BadassEntity> mListBadass;
	/**
	 * Set in initValues and cleared by the first successful response, so the empty view is
	 * attached once, after the first load has answered.
	 */
	private boolean mIsFirstTime;
	/**
	 * Raw position from onItemClick, header views included; onActivityResult subtracts the header
	 * count before removing.
	 */
	private int mSelectedPosition;
	private final int REQUEST_CODE = 122;
	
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
		mHeader = (MainHeaderLayout) findViewById(R.id.user_setting_gear_black_ass_mhl_header);
		mListViewBadass = (PullToRefreshListView) findViewById(R.id.user_setting_gear_black_ass_ptlv_list);
		mActualListView = mListViewBadass.getRefreshableView();
	}

	@Override
	protected void initEvents() {
		mHeader.setOnHeaderClickListener(this);
		mListViewBadass.setOnItemClickListener(this);
		// DISABLED turns off the pull gesture; loading starts from the updateData call in
		// initValues.
		mListViewBadass.setMode(PullToRefreshBase.Mode.DISABLED);
	}
	
	private void initValues() {
		mHeader.setTitle("黑名单", R.drawable.ic_back, "返回", 0, null);
		
		mIsFirstTime = true;
		mListBadass = new ArrayList<BadassEntity>();
		mBadassAdapter = new BlackAssContactAdapter(mApplication, UserSettingGearBlackAssActivity.this, mListBadass, mActualListView);
		mListViewBadass.setAdapter(mBadassAdapter);
		
		updateData();
	}
	

	/**
	 * Requests the blocked list with a loading dialog and adds the returned entries to mListBadass
	 * without clearing it first, so each call appends the full server list to what is already
	 * shown.
	 */
	private void updateData() {
		BadassListRequest requestDto = new BadassListRequest();
		String dialogMessage = getResources().getString(R.string.prompt_loading);
		ServiceClient.requestServer(UserSettingGearBlackAssActivity.this, dialogMessage, requestDto, BadassListResponse.class, new ServiceClient.OnSimpleActionListener<BadassListResponse>() {

			@Override
			public void onSuccess(BadassListResponse responseDto) {
				List<BadassEntity> mList = responseDto.getList();
				if (mList != null) {
					mListBadass.addAll(mList);
					mBadassAdapter.notifyDataSetChanged();
				}
				
				// Attaching the empty view only now keeps the empty message hidden while the first
				// request is still pending.
				if (mIsFirstTime) {
					mIsFirstTime = false;
					View mListEmpty = findViewById(R.id.black_ass_list_empty);
					TextView tvMesssge = (TextView)(mListEmpty.findViewById(R.id.listitem_empty_page_text));
					tvMesssge.setText("黑名单列表为空");
					mListViewBadass.setEmptyView(mListEmpty);
				}
			}

			@Override
			public boolean onFailure(String message) {
				return false;
			}

			@Override
			public void onFinish() {
				// Resets the pull-to-refresh view's refreshing state once the request has ended.
				mListViewBadass.onRefreshComplete();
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

	/**
	 * The adapter is taken from parent, so position indexes the same adapter the list reports,
	 * header rows included; a row whose getItem returns null is ignored.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Adapter adapter = (Adapter) parent.getAdapter();
		BadassEntity item = (BadassEntity) adapter.getItem(position);
		if (item != null) {
			mSelectedPosition = position;
			
			Intent intent = new Intent(this, UserProfileActivity.class);
			intent.putExtra("position", position);
			intent.putExtra("uid", item.getUid());
			intent.putExtra("avatar", item.getAvatar());
			intent.putExtra("nickName", item.getNickName());
			intent.putExtra("gender", item.getGender());
			intent.putExtra("fromBadass", true);
			startActivityForResult(intent, REQUEST_CODE);
		}
		
	}
	
	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		updateData();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Example: with one header view, tapping position 3 removes index 2 of mListBadass, the
		// entry that was opened; any other result leaves the list unchanged.
		if (requestCode == REQUEST_CODE && resultCode == RESULT_OK) {
			// the clicked position includes the list's header views
			mListBadass.remove(mSelectedPosition - mActualListView.getHeaderViewsCount());
			mBadassAdapter.notifyDataSetChanged();
		}
	}

}
