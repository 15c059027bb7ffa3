/*
 * Shows the "praise" (like) messages received for one post, using the post id passed in the
 * intent. Messages are read from local push storage through PostBarPush. onCreate runs initViews,
 * initEvents and initValues in that order, because initValues needs the views and builds the list
 * and adapter before the first load. A pull-down clears the shared list and reloads it. Tapping a
 * row opens PostBarTopicActivity for that row's post id.
 */
package com.evlenix.papertape.android.activity.postbar;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.evlenix.papertape.android.BasePostBarActivity;
import com.evlenix.papertape.android.R;
import com.evlenix.papertape.android.adapter.PostBarPraiseListAdapter;
import com.evlenix.papertape.android.entity.PostBarPraiseEntity;
import com.evlenix.papertape.android.sqlite.dao.PostBarPush;
import com.evlenix.papertape.android.util.BarFlagUtils;
import com.evlenix.papertape.android.view.MainHeaderLayout;

import java.util.ArrayList;
import java.util.List;

public class PostBarPraiseListActivity extends BasePostBarActivity implements MainHeaderLayout.OnHeaderClickListener,
        AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2<ListView> {

    private MainHeaderLayout mMhlHeader;
    private PullToRefreshListView mPrlvList;
    private ListView mLvActualList;
    /**
     * The list backing the adapter; updateData appends to it in place, so each change must be
     * followed by notifyDataSetChanged.
     */
    private List<PostBarPraiseEntity> mListPraise;
    private PostBarPraiseListAdapter mAdapter;
    /**
     * Holds 0 when the intent has no "postId"; updateData then loads nothing.
     */
    private long mPostId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BarFlagUtils.setTheme(this);
        setContentView(R.layout.activity_postbar_praise_list);
        initViews();
        initEvents();
        initValues();
    }

    @Override
    protected void initViews() {
        mPrlvList = (PullToRefreshListView) findViewById(R.id.postbar_praise_list_prlv_list);
        mLvActualList = mPrlvList.getRefreshableView();
        mMhlHeader = (MainHeaderLayout) findViewById(R.id.postbar_praise_list_mhl_headerlayout);
    }

    @Override
    protected void initEvents() {
        mMhlHeader.setOnHeaderClickListener(this);
        mPrlvList.setOnItemClickListener(this);
        mPrlvList.setOnRefreshListener(this);
    }

    private void initValues() {
        mPostId = getIntent().getLongExtra("postId", 0);
        mMhlHeader.setTitle("收到的赞", R.drawable.ic_back_normal, "返回", 0, null);
        mListPraise = new ArrayList<PostBarPraiseEntity>();
        // The adapter is given mListPraise, which updateData later fills, so both must exist
        // before the first updateData call.
        mAdapter = new PostBarPraiseListAdapter(this, mListPraise, mPrlvList);
        mPrlvList.setAdapter(mAdapter);
        updateData();
    }

    private void updateData() {
        // With no post id there is nothing to query, but the refresh indicator below is still
        // stopped.
        if (mPostId != 0) {
            List<PostBarPraiseEntity> list = PostBarPush.getPushPraiseMessageList(BarFlagUtils.getBarFlag(), mPostId);
            if (list != null && list.size() > 0) {
                mListPraise.addAll(list);
                mAdapter.notifyDataSetChanged();
            }
        }
        // Runs on every call, even when no rows came back, so the pull-to-refresh header always
        // closes about 500 ms later; posting on the list view runs it on the UI thread.
        mLvActualList.postDelayed(new Runnable() {

            @Override
            public void run() {
                mPrlvList.onRefreshComplete();
            }
        }, 500);
    }

    @Override
    public void onLeftClick() {
        onBackPressed();
    }

    @Override
    public void onRightClick() {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Goes through the AdapterView's own adapter, so header rows added by the pull-to-refresh
        // list do not shift the index; a null item is ignored.
        PostBarPraiseEntity praise = (PostBarPraiseEntity) parent.getItemAtPosition(position);
        if (praise != null) {
            long postId = praise.getPostId();
            Intent intent = new Intent(this, PostBarTopicActivity.class);
            intent.putExtra("postId", postId);
            startActivity(intent);
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Clearing first matters because updateData only appends; without it each pull-down would
        // duplicate every message.
        mListPraise.clear();
        mAdapter.notifyDataSetChanged();
        updateData();
    }

    /**
     * There is no paging, so pulling up loads nothing more.
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // 无操作
    }
}
