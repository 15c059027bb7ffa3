/*
 * Lists unread friend-circle updates and opens the chosen one. Building the screen marks
 * everything read: initValues takes the unread list, clears the flags, zeroes the stored unread
 * count, and then hands the list to the adapter. Tapping a row opens FriendCircleActivity on that
 * update's post and owner.
 */
package com.evlenix.papertape.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.evlenix.papertape.android.BaseActivity;
import com.evlenix.papertape.android.R;
import com.evlenix.papertape.android.adapter.FriendCircleChangeListAdapter;
import com.evlenix.papertape.android.sqlite.dao.FriendCircleInfo;
import com.evlenix.papertape.android.sqlite.dao.FriendCirclePush;
import com.evlenix.papertape.android.view.MainHeaderLayout;

import java.util.List;

/**
 * 好友圈更新列表
 * 
 */
public class FriendCircleChangeListActivity extends BaseActivity implements
        MainHeaderLayout.OnHeaderClickListener, AdapterView.OnItemClickListener {

    private MainHeaderLayout mHeaderLayout;
    private PullToRefreshListView mPlvList;
    private List<FriendCirclePush> mDynamicChangeList;
    private FriendCircleChangeListAdapter mChangeListAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friend_circle_change_list);
        initViews();
        initEvents();
        initValues();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void initViews() {
        mHeaderLayout = (MainHeaderLayout) this
                .findViewById(R.id.friend_circle_change_list_mhl_header);
        mPlvList = (PullToRefreshListView) this
                .findViewById(R.id.friend_circle_change_list_plv_list);
    }

    @Override
    protected void initEvents() {
        // Empty title with a back button on the left and nothing on the right.
        mHeaderLayout.setTitle("", R.drawable.ic_back, "返回", 0, null);
        mHeaderLayout.setOnHeaderClickListener(this);

        mPlvList.setOnItemClickListener(this);
    }

    private void initValues() {
        // Opening this screen counts as reading. The unread items are listed, then marked read, and
        // the unread count is set to 0 and saved with update().
        mDynamicChangeList = FriendCirclePush.getUnprecessedList();
        FriendCirclePush.clearUnpressedFlag();
        // FriendCircleInfo is a single shared record, so zeroing its count here resets the unread
        // badge wherever it is read.
        FriendCircleInfo info = FriendCircleInfo.getInstance();
        info.setUnread_count(0);
        info.update();

        // The adapter gets the list taken before the flags were cleared, so the updates stay
        // visible for this visit only.
        mChangeListAdapter = new FriendCircleChangeListAdapter(this,
                mDynamicChangeList, mPlvList);
        mPlvList.setAdapter(mChangeListAdapter);
    }

    @Override
    public void onLeftClick() {
        this.finish();
    }

    @Override
    public void onRightClick() {
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position,
            long id) {
        // The item comes from the adapter view rather than mDynamicChangeList, so positions follow
        // what the list view reports.
        FriendCirclePush dynamicChangeItem = (FriendCirclePush) adapterView
                .getItemAtPosition(position);
        // Rows with no item do nothing.
        if (dynamicChangeItem != null) {
            Intent intent = new Intent(this, FriendCircleActivity.class);
            // Opens FriendCircleActivity on the chosen post id together with its owner's id.
            intent.putExtra("selectDynamicId",
                    dynamicChangeItem.getDynamic_id());
            intent.putExtra("uid", dynamicChangeItem.getOwner_id());
            startActivity(intent);
        }
    }

}
