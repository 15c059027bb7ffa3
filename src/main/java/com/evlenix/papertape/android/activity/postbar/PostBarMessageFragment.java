/*
 * Shows push messages stored on the device for the current bar flag in a pull-to-refresh list,
 * reading pages from a local table after a 500 ms delay. Every load marks the bar's messages as
 * processed, sets its unread count to zero and posts a message event. updateUI starts a refresh
 * from the top on first use or while the stored processed flag is 0. Clicking a row opens a screen
 * chosen by its post type and marks that message processed in memory and in the table.
 */
package com.evlenix.papertape.android.activity.postbar;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.evlenix.papertape.android.BaseFragment;
import com.evlenix.papertape.android.R;
import com.evlenix.papertape.android.adapter.PostBarMessageAdapter;
import com.evlenix.papertape.android.entity.PostBarMessageEntity;
import com.evlenix.papertape.android.event.postbarevent.PostBarMessageEvent;
import com.evlenix.papertape.android.sqlite.dao.PostBarInfo;
import com.evlenix.papertape.android.sqlite.dao.PostBarPush;
import com.evlenix.papertape.android.util.BarFlagUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns off Android lint's check on how fragment classes are declared.
 */
@SuppressLint("ValidFragment")
public class PostBarMessageFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener,
        PullToRefreshBase.OnRefreshListener2<ListView>, PullToRefreshBase.OnLastItemVisibleLoadMoreListener {


    //消息列表数据
    private List<PostBarMessageEntity> mListMessage;

    /**
     * Becomes false once the first load has installed the empty view.
     */
    private boolean mIsFirstTime = true;
    /**
     * Next page to read from the local table; pull-down resets it to 1.
     */
    private int mPage = 1;

    private PostBarMessageAdapter mAdapter;
    private ListView mActualListView;
    private PullToRefreshListView mPullToRefreshListView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated without attaching it to the container, because the fragment
        // framework adds the view itself.
        mView = inflater.inflate(R.layout.fragment_postbar_message, container, false);
        return super.onCreateView(inflater, container, savedInstanceState);
    }


    @Override
    public void updateUI() {
        PostBarInfo info = PostBarInfo.getInstance();
        // The mode is switched to pull-from-start only for setRefreshing, so the forced refresh
        // runs as a pull-down that reloads page 1. Both directions are then allowed again.
        if (mIsFirstTime || info.getMessageIsProcessed(BarFlagUtils.getBarFlag()) == 0) {
            mActualListView.setSelection(0);
            mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            mPullToRefreshListView.setRefreshing();
            mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }


    @Override
    protected void initViews() {
        mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.postbar_message_plv_list);
        mActualListView = mPullToRefreshListView.getRefreshableView();

        //给ListView添加透明的headerView
        View transparentView = getActivity().getLayoutInflater().inflate(R.layout.include_postbar_transparent_header, mActualListView, false);
        // This header shifts adapter positions by one, which onItemClick corrects for with
        // getHeaderViewsCount.
        mActualListView.addHeaderView(transparentView);
    }

    @Override
    protected void initEvents() {
        mPullToRefreshListView.setOnItemClickListener(this);
        mPullToRefreshListView.setOnRefreshListener(this);
        mPullToRefreshListView.setOnLastItemVisibleLoadMoreListener(this);
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
    }

    @Override
    protected void init() {
        // The adapter gets the same list instance that updateData changes in place.
        mAdapter = new PostBarMessageAdapter(this, getMessageList(), mPullToRefreshListView);
        mPullToRefreshListView.setAdapter(mAdapter);
    }


    /**
     * Creates the list on first use, so init and updateData share one instance.
     */
    private List<PostBarMessageEntity> getMessageList() {
        if (mListMessage == null) {
            mListMessage = new ArrayList<PostBarMessageEntity>();
        }
        return mListMessage;
    }

    /**
     * A page 1 load replaces the list, and any later page is appended. mPage then moves forward,
     * even when the page read back was empty.
     */
    private void updateData() {
        if (mPage == 1) {
            getMessageList().clear();
        }
        getMessageList().addAll(PostBarPush.getMessageList(BarFlagUtils.getBarFlag(), mPage));
        mAdapter.notifyDataSetChanged();
        mPage++;

        if (mIsFirstTime) {
            mIsFirstTime = false;
            View emptyView = findViewById(R.id.postbar_message_ll_emptyview);
            TextView tvEmptyText = (TextView) emptyView.findViewById(R.id.listitem_empty_page_text);
            tvEmptyText.setText("暂时还没有消息");
            mPullToRefreshListView.setEmptyView(emptyView);
        }

        PostBarInfo info = PostBarInfo.getInstance();

        // A bar flag of 1 updates the first set of processed and unread fields. Any other flag
        // updates the _night fields and posts barFlag 2.
        if (BarFlagUtils.getBarFlag() == 1) {
            info.setIs_processed(1);
            info.setUnread_count(0);
            info.update();

            PostBarMessageEvent event = new PostBarMessageEvent();
            event.setOperation(2);
            event.setBarFlag(1);
            EventBus.getDefault().post(event);
        } else {
            info.setIs_processed_night(1);
            info.setUnread_count_night(0);
            info.update();

            PostBarMessageEvent event = new PostBarMessageEvent();
            event.setOperation(2);
            event.setBarFlag(2);
            EventBus.getDefault().post(event);
        }
    }


    /**
     * The position must already have the header count removed. The row is changed in memory first
     * for display, then the stored message is marked processed by id.
     */
    private void updateProcessedStatus(PostBarMessageEntity message, int position) {
        //更新adapter 数据
        mListMessage.get(position).setIsProcessed(true);
        mAdapter.notifyDataSetChanged();

        PostBarPush.setIsProcessedById(message.getId());
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    @Override
    public void onLeftClick() {
        getActivity().onBackPressed();
    }

    @Override
    public void onRightClick() {
        startActivity(PostBarWriteTopicActivity.class);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        PostBarMessageEntity clickedMessage = (PostBarMessageEntity) parent.getItemAtPosition(position);
        if (clickedMessage == null) {
            return;
        }


        // Types 2, 3, 7, 8 and 9 each open a different screen, and each is skipped when its id is
        // 0. Type 2 opens the topic by parent id, and type 8 passes the recipient user id as
        // "parentId". Other types open nothing, but the message is still marked processed.
        switch (clickedMessage.getPostType()) {
            case 2:
                if (clickedMessage.getParentId() != 0L) {
                    Intent intent = new Intent(getActivity(), PostBarTopicActivity.class);
                    intent.putExtra("postId", clickedMessage.getParentId());
                    startActivity(intent);
                }
                break;
            case 3:
                if (clickedMessage.getPostId() != 0L) {
                    Intent intent = new Intent(getActivity(), PostBarFloorActivity.class);
                    intent.putExtra("postId", clickedMessage.getPostId());
                    startActivity(intent);
                }
                break;
            case 7:
                if (clickedMessage.getPostId() != 0L) {
                    Intent intent = new Intent(getActivity(), PostBarPraiseListActivity.class);
                    intent.putExtra("postId", clickedMessage.getPostId());
                    startActivity(intent);
                }
                break;
            case 8: {
                long postId = clickedMessage.getPostId();
                long parentId = clickedMessage.getToUserId();
                if (postId != 0L) {
                    Intent intent = new Intent(getActivity(), PostBarSendingFailedActivity.class);
                    intent.putExtra("postId", postId);
                    intent.putExtra("parentId", parentId);
                    intent.putExtra("postType", 8);
                    startActivity(intent);
                }
                break;
            }
            case 9: {
                long postId = clickedMessage.getPostId();
                if (postId != 0L) {
                    Intent intent = new Intent(getActivity(), PostBarSendingFailedActivity.class);
                    intent.putExtra("postId", postId);
                    intent.putExtra("postType", 9);
                    startActivity(intent);
                }
                break;
            }
        }

        // Converts the list position to an index in mListMessage. For example, with one header the
        // first message at position 1 becomes index 0.
        updateProcessedStatus(clickedMessage, position - mActualListView.getHeaderViewsCount());
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        mPage = 1;
        // After 500 ms the page is read synchronously, then onRefreshComplete stops the indicator.
        // No guard prevents overlapping loads.
        mPullToRefreshListView.postDelayed(new Runnable() {
            @Override
            public void run() {
                updateData();
                mPullToRefreshListView.onRefreshComplete();
            }
        }, 500);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Pull-up keeps mPage, so the next stored page is appended after the same 500 ms delay.
        mPullToRefreshListView.postDelayed(new Runnable() {
            @Override
            public void run() {
                updateData();
                mPullToRefreshListView.onRefreshComplete();
            }
        }, 500);
    }

    @Override
    public void onLastItemVisibleLoadMore() {
    }


}
