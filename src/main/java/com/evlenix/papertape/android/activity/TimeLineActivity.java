/*
 * Shows one user's timeline as a paged pull-to-refresh list. onCreate finds the views, wires the
 * listeners, and then initValues reads the nickname and user id from the intent. It builds the
 * adapter over the shared list mListTimeLine and requests page 1. Pulling down resets the page to
 * 1 and reloads, and pulling up requests the next page; both are ignored while mIsRefreshing is
 * set, which updateData sets and the request's onFinish clears. A non-empty response replaces the
 * list on page 1, or appends to it on other pages, and then advances mPage.
 */
package com.evlenix.papertape.android.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.evlenix.papertape.android.BaseActivity;
import com.evlenix.papertape.android.R;
import com.evlenix.papertape.android.adapter.TimeLineAdapter;
import com.evlenix.papertape.android.entity.GetTimelineRequest;
import com.evlenix.papertape.android.entity.GetTimelineResponse;
import com.evlenix.papertape.android.entity.TimeLineItemEntity;
import com.evlenix.papertape.android.service.ServiceClient;
import com.evlenix.papertape.android.view.MainHeaderLayout;

import java.util.ArrayList;
import java.util.List;

public class TimeLineActivity extends BaseActivity implements MainHeaderLayout.OnHeaderClickListener,
		PullToRefreshBase.OnRefreshListener2<ListView>, PullToRefreshBase.OnLastItemVisibleLoadMoreListener,
		AdapterView.OnItemClickListener {
	private MainHeaderLayout mMhlHeader;

	private PullToRefreshListView mPtrvTimeLine;

	/** 当前页 */
	private int mPage;

	/**
	 * Keeps only one request in flight: set when a request starts, cleared in onFinish, and
	 * checked by both pull handlers.
	 */
	private boolean mIsRefreshing;

	private String mNickname;

	/**
	 * Defaults to 0 when the intent has no "userId" extra. Sent as uid in each request and passed
	 * to the adapter.
	 */
	private long mUserId;

	private TimeLineAdapter mAdapter;

	/**
	 * The adapter holds this same list instance, so data changes must mutate it in place and then
	 * call notifyDataSetChanged, not replace it.
	 */
	private List<TimeLineItemEntity> mListTimeLine;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_timeline);

		initViews();
		initEvents();
		// Must run after initViews, because it uses mMhlHeader and mPtrvTimeLine.
		initValues();
	}

	@Override
	protected void initViews() {
		mPtrvTimeLine = (PullToRefreshListView) findViewById(R.id.activity_timeline_plv_list);
		mMhlHeader = (MainHeaderLayout) findViewById(R.id.activity_timeline_mhl_headerlayout);
	}

	@Override
	protected void initEvents() {
		mMhlHeader.setOnHeaderClickListener(this);
		mPtrvTimeLine.setOnRefreshListener(this);
		mPtrvTimeLine.setOnLastItemVisibleLoadMoreListener(this);
		mPtrvTimeLine.setOnItemClickListener(this);
	}

	private void initValues() {
		// 从前一个Activity接收传过来的数据
		mNickname = getIntent().getStringExtra("nickname");
		mUserId = getIntent().getLongExtra("userId", 0);
		// 设置头部
		mMhlHeader.setTitle(mNickname, R.drawable.ic_back_normal, "返回", 0, "");
		mPage = 1;
		// BOTH enables pull-down and pull-up, which arrive at onPullDownToRefresh and
		// onPullUpToRefresh.
		mPtrvTimeLine.setMode(PullToRefreshBase.Mode.BOTH);
		mListTimeLine = new ArrayList<TimeLineItemEntity>();
		mAdapter = new TimeLineAdapter(TimeLineActivity.this, mListTimeLine, mPtrvTimeLine, mUserId);
		mPtrvTimeLine.setAdapter(mAdapter);
		// 更新数据
		updateData();
	}

	/**
	 * 根据当前页（刷新）更新时间线列表的数据
	 */
	private void updateData() {
		// 设置刷新锁，一次只允许一次刷新或下一页
		mIsRefreshing = true;
		// 后台请求
		GetTimelineRequest request = new GetTimelineRequest();
		// 发送页号和用户编号
		request.setPage(mPage);
		request.setUid(mUserId);
		ServiceClient.requestServer(TimeLineActivity.this, "", request, GetTimelineResponse.class,
				new ServiceClient.OnSimpleActionListener<GetTimelineResponse>() {
					@Override
					public void onSuccess(GetTimelineResponse responseDto) {
						// A null or empty response leaves both the list and mPage unchanged, so
						// the next pull-up asks for the same page number again.
						if (responseDto != null && responseDto.getList() != null && responseDto.getList().size() > 0) {
							// 成功设置当前页
							if (mPage == 1) {
								// Page 1 replaces the contents, so a pull-down refresh drops every
								// page loaded earlier.
								mListTimeLine.clear();
								mListTimeLine.addAll(responseDto.getList());
							} else {
								mListTimeLine.addAll(responseDto.getList());
							}
							// 成功即可刷新
							mAdapter.notifyDataSetChanged();
							// mPage always names the next page to fetch. For example, after page 1
							// loads it becomes 2, which the next pull-up sends.
							mPage++;
						}
					}

					@Override
					public boolean onFailure(String errorMessage) {
						return false;
					}

					@Override
					public void onFinish() {
						// 完成，释放锁
						mIsRefreshing = false;
						// Placed in onFinish rather than onSuccess, so the pull indicator is also
						// reset when the response carries no items.
						mPtrvTimeLine.onRefreshComplete();
					}
				});
	}

	/**
	 * 头部的返回按钮
	 */
	@Override
	public void onLeftClick() {
		// 当尝试点击按钮，实际上触发按手机下方返回键的事件
		super.onBackPressed();
	}

	/**
	 * 头部右侧按钮，未使用
	 */
	@Override
	public void onRightClick() {
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// 防出现重复的刷新
		if (!mIsRefreshing) {
			// Resetting to 1 makes the success branch clear the list before adding the fresh
			// results.
			mPage = 1;
			updateData();
		}
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// 防出现重复的下一页
		if (!mIsRefreshing) {
			// No reset here: it sends the mPage value already advanced by the last successful
			// load.
			updateData();
		}
	}

	/**
	 * 滑动到底时不做处理，下一页由上拉加载
	 */
	@Override
	public void onLastItemVisibleLoadMore() {

	}

	/**
	 * 列表项点击，未使用
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}
}
