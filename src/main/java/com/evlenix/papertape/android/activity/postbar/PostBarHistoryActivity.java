/*
 * Shows a paged list of the current user's own topics or floor replies, picked by the
 * "historyType" intent extra, and fetches each page from the server for the current bar flag.
 * Pull-down reloads from page 1, while pull-up and reaching the last row append the next page.
 * mPage and mIsUpdatingData are shared by these triggers and the response callbacks, so a page is
 * only requested when no load is running. A long press opens an option popup holding the row's
 * entity; choosing delete sends a remove request, deletes the local record and posts a delete
 * event. The event handlers take the matching row out of the list.
 */
package com.evlenix.papertape.android.activity.postbar;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.evlenix.papertape.android.BasePostBarActivity;
import com.evlenix.papertape.android.R;
import com.evlenix.papertape.android.adapter.PostBarHistoryAdapter;
import com.evlenix.papertape.android.entity.BaseEntity;
import com.evlenix.papertape.android.entity.PostBarHistoryEntity;
import com.evlenix.papertape.android.entity.PostBarHistoryListRequest;
import com.evlenix.papertape.android.entity.PostBarHistoryListResponse;
import com.evlenix.papertape.android.entity.PostBarRemoveFloorRequest;
import com.evlenix.papertape.android.entity.PostBarRemoveFloorResponse;
import com.evlenix.papertape.android.entity.PostBarRemoveTopicRequest;
import com.evlenix.papertape.android.entity.PostBarRemoveTopicResponse;
import com.evlenix.papertape.android.event.postbarevent.PostBarFloorDeleteEvent;
import com.evlenix.papertape.android.event.postbarevent.PostBarTopicDeleteEvent;
import com.evlenix.papertape.android.popupwindow.PostBarOptionPopupWindow;
import com.evlenix.papertape.android.service.ServiceClient;
import com.evlenix.papertape.android.sqlite.dao.PostBarTopic;
import com.evlenix.papertape.android.util.BarFlagUtils;
import com.evlenix.papertape.android.view.MainHeaderLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 帖吧历史记录界面
 */
public class PostBarHistoryActivity extends BasePostBarActivity implements View.OnClickListener, MainHeaderLayout.OnHeaderClickListener,
        PullToRefreshBase.OnRefreshListener2<ListView>, AdapterView.OnItemClickListener, PullToRefreshBase.OnLastItemVisibleLoadMoreListener,
        AdapterView.OnItemLongClickListener, PostBarOptionPopupWindow.OnDismissOperatingListener {

    /**
     * Accepted values of the "historyType" intent extra; any other value, or no extra, closes the
     * screen.
     */
    public static final String HISTORY_TYPE_FLOOR = "FLOOR";
    public static final String HISTORY_TYPE_TOPIC = "TOPIC";

    private MainHeaderLayout mMhlHeader;
    private PullToRefreshListView mPtrlHistoryList;
    private ListView mLvActualListView;

    private PostBarHistoryAdapter mAdapter;

    /**
     * Backing list shared with the adapter: it is changed in place and then the adapter is
     * notified, so it must stay the same instance.
     */
    private List<PostBarHistoryEntity> mListHistory;
    private PostBarHistoryAdapter.HistoryType mHistoryType;

    /**
     * Next page to request, starting at 1; it moves forward only after a non-null response.
     */
    private int mPage;
    /**
     * The empty view is installed only after the first response, so the empty message never shows
     * while the first page is still loading.
     */
    private boolean mIsFirstTime = true;
    /**
     * Set while a list request is running; the refresh and load-more handlers skip new requests
     * while it is true.
     */
    private boolean mIsUpdatingData;

    /**
     * Anchor view that the option popup is centred over.
     */
    private View mRootView;

    PostBarOptionPopupWindow mOptionPopupWindow;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is applied before setContentView, because Android uses the theme when the
        // layout is inflated.
        BarFlagUtils.setTheme(this);

        setContentView(R.layout.activity_postbar_history);
        // Views are bound before listeners are attached, and both happen before initValues, which
        // uses the header, list and popup.
        initViews();
        initEvents();
        initValues();
    }

    /**
     * 初始化控件
     */
    @Override
    protected void initViews() {
        mRootView = findViewById(R.id.postbar_history_ll_root);
        mMhlHeader = (MainHeaderLayout) findViewById(R.id.postbar_history_mhl_headerlayout);
        mPtrlHistoryList = (PullToRefreshListView) findViewById(R.id.postbar_history_plv_list);
        mLvActualListView = mPtrlHistoryList.getRefreshableView();


        mOptionPopupWindow = new PostBarOptionPopupWindow(this);
    }

    /**
     * 注册控件监听器
     */
    @Override
    protected void initEvents() {
        mMhlHeader.setOnHeaderClickListener(this);
        mPtrlHistoryList.setOnRefreshListener(this);
        mPtrlHistoryList.setOnItemClickListener(this);
        mPtrlHistoryList.setOnLastItemVisibleLoadMoreListener(this);
        mLvActualListView.setOnItemLongClickListener(this);
        mOptionPopupWindow.setOnDismissOperatingListener(this);
    }

    /**
     * 初始化值
     */
    private void initValues() {
        // The extra decides the adapter type, the title and the request URL; a missing or unknown
        // value shows an error and finishes. The early return stops the list setup and the first
        // request.
        String historyType = getIntent().getStringExtra("historyType");
        if (HISTORY_TYPE_TOPIC.equals(historyType)) {
            mHistoryType = PostBarHistoryAdapter.HistoryType.TopicHistory;
            mMhlHeader.setTitle("我发表的帖子", R.drawable.ic_back_normal, "返回", 0, null);
        } else if (HISTORY_TYPE_FLOOR.equals(historyType)) {
            mHistoryType = PostBarHistoryAdapter.HistoryType.FloorHistory;
            mMhlHeader.setTitle("我评论的帖子", R.drawable.ic_back_normal, "返回", 0, null);
        } else {
            showCustomToast("出错，请重试");
            finish();
            return;
        }
        mPage = 1;
        mIsUpdatingData = false;

        // Entries on this screen are the user's own, so the popup offers deletion.
        mOptionPopupWindow.setDeletable(true);

        // BOTH allows pull-down, which reloads page 1, and pull-up, which loads the next page.
        mPtrlHistoryList.setMode(PullToRefreshBase.Mode.BOTH);
        mListHistory = new ArrayList<PostBarHistoryEntity>();
        mAdapter = new PostBarHistoryAdapter(this, mListHistory, mPtrlHistoryList, mHistoryType);
        mPtrlHistoryList.setAdapter(mAdapter);

        // mPage is 1 here, so the first response replaces the empty list.
        updateData(BarFlagUtils.getBarFlag());
    }


    /**
     * 加载历史记录列表数据
     *
     * @param barFlag 吧标识
     */
    private void updateData(final int barFlag) {
        // Cleared again in onFinish, which also ends the refresh animation.
        mIsUpdatingData = true;

        PostBarHistoryListRequest dto = new PostBarHistoryListRequest();
        dto.setBarFlag(barFlag);
        dto.setPage(mPage);

        if (PostBarHistoryAdapter.HistoryType.TopicHistory == mHistoryType) {
            dto.setRequestUrl(PostBarHistoryListRequest.GET_MY_TOPIC_LIST_URL);
        } else if (PostBarHistoryAdapter.HistoryType.FloorHistory == mHistoryType) {
            dto.setRequestUrl(PostBarHistoryListRequest.GET_MY_FLOOR_LIST_URL);
        }


        // Paging example: the page 1 response clears the list, adds its rows and moves mPage to 2.
        // A pull-up then requests page 2 and appends it, so mPage becomes 3.
        ServiceClient.requestServer(this, null, dto, PostBarHistoryListResponse.class, new ServiceClient.OnSimpleActionListener<PostBarHistoryListResponse>() {
            @Override
            public void onSuccess(PostBarHistoryListResponse responseDto) {
                // A null response leaves the list and mPage as they were, so the next pull-up asks
                // for the same page again.
                if (null != responseDto) {
                    // Only a page 1 response replaces the list, which lets pull-down act as a full
                    // reload.
                    if (mPage == 1) {
                        mListHistory.clear();
                    }
                    mListHistory.addAll(responseDto.getList());
                    mAdapter.notifyDataSetChanged();
                    mPage++;
                }

                // The empty view text depends on the history type; it is set once, after the first
                // response has arrived.
                if (mIsFirstTime) {
                    mIsFirstTime = false;

                    View emptyView = findViewById(R.id.postbar_history_ll_emptyview);
                    TextView tvEmptyText = (TextView) emptyView.findViewById(R.id.listitem_empty_page_text);
                    if (PostBarHistoryAdapter.HistoryType.TopicHistory == mHistoryType) {
                        tvEmptyText.setText("暂时还没有发帖记录");
                    } else {
                        tvEmptyText.setText("暂时还没有回帖记录");
                    }
                    mPtrlHistoryList.setEmptyView(emptyView);
                }
            }

            @Override
            public boolean onFailure(String errorMessage) {
                return false;
            }

            @Override
            public void onFinish() {
                // Releases the guard taken at the start of updateData and stops the
                // pull-to-refresh indicator.
                mIsUpdatingData = false;
                mPtrlHistoryList.onRefreshComplete();
            }
        });
    }

    private void deleteHistory(final PostBarHistoryEntity history) {
        // A missing entity or a post id of 0 has nothing to delete on the server, so no request is
        // sent.
        if (history == null || history.getPostId() == 0) return;

        // The floor and topic branches differ only in the request and response types and in the
        // event they post after success.
        if (mHistoryType == PostBarHistoryAdapter.HistoryType.FloorHistory) {
            int barFlag = BarFlagUtils.getBarFlag();
            PostBarRemoveFloorRequest dto = new PostBarRemoveFloorRequest();
            dto.setBarFlag(barFlag);
            dto.setFloorId(history.getPostId());

            requestServer((int) history.getPostId(), this, "",
                    dto, PostBarRemoveFloorResponse.class, new ServiceClient.OnSimpleActionListener<PostBarRemoveFloorResponse>() {
                        @Override
                        public void onSuccess(PostBarRemoveFloorResponse responseDto) {
                            // After the server confirms, the cached local record is removed by
                            // post id. A delete event is then posted so the handlers below drop
                            // the row.
                            PostBarTopic.deleteByPostId(history.getPostId());
                            showCustomToast("已删除");

                            PostBarFloorDeleteEvent.postDeleteEvent(history.getPostId());
                        }

                        @Override
                        public boolean onFailure(String errorMessage) {
                            return false;
                        }
                    });

        } else if (mHistoryType == PostBarHistoryAdapter.HistoryType.TopicHistory) {
            int barFlag = BarFlagUtils.getBarFlag();
            PostBarRemoveTopicRequest dto = new PostBarRemoveTopicRequest();
            dto.setPostId(history.getPostId());
            dto.setBarFlag(barFlag);

            requestServer((int) history.getPostId(), this, "",
                    dto, PostBarRemoveTopicResponse.class, new ServiceClient.OnSimpleActionListener<PostBarRemoveTopicResponse>() {
                        @Override
                        public void onSuccess(PostBarRemoveTopicResponse responseDto) {
                            PostBarTopic.deleteByPostId(history.getPostId());
                            showCustomToast("已删除");

                            PostBarTopicDeleteEvent.postDeleteEvent(history.getPostId());
                        }

                        @Override
                        public boolean onFailure(String errorMessage) {
                            return false;
                        }
                    });
        }

    }


    /**
     * Removes only the first row whose post id matches, then returns; any later duplicate stays.
     * The null check covers events that arrive before the list exists.
     */
    public void onEventMainThread(PostBarFloorDeleteEvent event) {
        if (event == null || event.getPostId() == 0 || mListHistory == null) return;

        for (int i = 0; i < mListHistory.size(); i++) {
            if (mListHistory.get(i).getPostId() == event.getPostId()) {
                mListHistory.remove(i);
                mAdapter.notifyDataSetChanged();
                return;
            }
        }
    }

    /**
     * Same removal as for floors, run when a topic delete event arrives.
     */
    public void onEventMainThread(PostBarTopicDeleteEvent event) {
        if (event == null || event.getPostId() == 0 || mListHistory == null) return;

        for (int i = 0; i < mListHistory.size(); i++) {
            if (mListHistory.get(i).getPostId() == event.getPostId()) {
                mListHistory.remove(i);
                mAdapter.notifyDataSetChanged();
                return;
            }
        }
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    @Override
    public void onLeftClick() {
        // The header's left button acts as back.
        onBackPressed();
    }

    @Override
    public void onRightClick() {
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // A pull-down that arrives while a load is running is ignored and does not reset the page.
        if (!mIsUpdatingData) {
            mPage = 1;
            updateData(BarFlagUtils.getBarFlag());
        }
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Pull-up keeps the current mPage, so the next page is appended.
        if (!mIsUpdatingData) {
            updateData(BarFlagUtils.getBarFlag());
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item comes from the adapter view, so header rows that the list adds do not shift the
        // index.
        PostBarHistoryEntity clickedHistory = (PostBarHistoryEntity) parent.getItemAtPosition(position);
        if (null == clickedHistory || 0 == clickedHistory.getPostId()) {
            return;
        }
        // Topic history opens the topic screen and floor history opens the floor screen, each with
        // the row's post id.
        if (PostBarHistoryAdapter.HistoryType.TopicHistory == mHistoryType) {
            Intent intent = new Intent(this, PostBarTopicActivity.class);
            intent.putExtra("postId", clickedHistory.getPostId());
            startActivity(intent);
        } else if (PostBarHistoryAdapter.HistoryType.FloorHistory == mHistoryType) {
            Intent intent = new Intent(this, PostBarFloorActivity.class);
            intent.putExtra("postId", clickedHistory.getPostId());
            startActivity(intent);
        }
    }

    @Override
    public void onLastItemVisibleLoadMore() {
        // Loading more at the last row uses the same guard and page counter as pull-up.
        if (!mIsUpdatingData) {
            updateData(BarFlagUtils.getBarFlag());
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        PostBarHistoryEntity history = (PostBarHistoryEntity) parent.getItemAtPosition(position);

        // Returning false leaves the long press unhandled for rows with no usable post id.
        if (history == null || history.getPostId() == 0) return false;


        // The entity goes into the popup and comes back as the data argument of
        // onDismissOperating.
        mOptionPopupWindow.showViewCenter(mRootView, history);

        // Consumes the long press, so no row click follows it.
        return true;
    }


    @Override
    public void onDismissOperating(PostBarOptionPopupWindow.OperatingType operatingType, BaseEntity data) {
        // The data is the entity given to showViewCenter in onItemLongClick.
        PostBarHistoryEntity history = (PostBarHistoryEntity) data;

        if (history == null) return;
        // Only the delete choice acts here; the popup can end with other operation types, and
        // those are ignored.
        if (operatingType == PostBarOptionPopupWindow.OperatingType.DELETE) {
            deleteHistory(history);
        }


    }
}
