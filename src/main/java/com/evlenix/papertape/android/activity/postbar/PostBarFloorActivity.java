/*
 * Shows one floor of a post-bar thread, with its replies in a pull-to-refresh list, and lets the
 * user add, copy and delete replies. Pages come from the server through updateData, which fills
 * the header from the floor info and fills mListComment, a list shared with the adapter. Replies
 * the user posts are appended at once and tracked in mListLocalComment. When a later page arrives,
 * addCommentToList keeps these local rows after the server's rows. The flag mIsUpdatingData lets
 * only one page request run at a time, and every list change ends with notifyDataSetChanged.
 */
package com.evlenix.papertape.android.activity.postbar;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.ImageView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.evlenix.papertape.android.BasePostBarActivity;
import com.evlenix.papertape.android.R;
import com.evlenix.papertape.android.activity.UserProfileActivity;
import com.evlenix.papertape.android.adapter.PostBarCommentListAdapter;
import com.evlenix.papertape.android.entity.BaseEntity;
import com.evlenix.papertape.android.entity.Message;
import com.evlenix.papertape.android.entity.PostBarFloorEntity;
import com.evlenix.papertape.android.entity.PostBarFloorEntity.Comment;
import com.evlenix.papertape.android.entity.PostBarFloorInfoRequest;
import com.evlenix.papertape.android.entity.PostBarFloorInfoResponse;
import com.evlenix.papertape.android.entity.PostBarRemoveReplyRequest;
import com.evlenix.papertape.android.entity.PostBarRemoveReplyResponse;
import com.evlenix.papertape.android.entity.PostBarReplyRequest;
import com.evlenix.papertape.android.entity.PostBarReplyResponse;
import com.evlenix.papertape.android.event.postbarevent.PostBarFloorDeleteEvent;
import com.evlenix.papertape.android.popupwindow.PostBarOptionPopupWindow;
import com.evlenix.papertape.android.popupwindow.PostBarOptionPopupWindow.OperatingType;
import com.evlenix.papertape.android.service.ServiceClient;
import com.evlenix.papertape.android.service.ServiceClient.OnSimpleActionListener;
import com.evlenix.papertape.android.util.BarFlagUtils;
import com.evlenix.papertape.android.util.DateUtils;
import com.evlenix.papertape.android.util.EmojiUtils;
import com.evlenix.papertape.android.util.GenderUtils;
import com.evlenix.papertape.android.util.NetworkImageLoader;
import com.evlenix.papertape.android.util.TextUtils;
import com.evlenix.papertape.android.view.CustomEmojiInputLayout;
import com.evlenix.papertape.android.view.CustomEmojiLayout;
import com.evlenix.papertape.android.view.EmoticonsEditText;
import com.evlenix.papertape.android.view.EmoticonsTextView;
import com.evlenix.papertape.android.view.HandyTextView;
import com.evlenix.papertape.android.view.INotifyMessageChanged;
import com.evlenix.papertape.android.view.MainHeaderLayout;
import com.evlenix.papertape.android.view.PostBarPhotoView;

import java.util.ArrayList;
import java.util.List;

public class PostBarFloorActivity extends BasePostBarActivity implements View.OnClickListener,
        MainHeaderLayout.OnHeaderClickListener, INotifyMessageChanged, PullToRefreshBase.OnRefreshListener2<ListView>,
        PostBarCommentListAdapter.OnCommentListener, View.OnTouchListener,
        PullToRefreshBase.OnLastItemVisibleListener, PostBarOptionPopupWindow.OnDismissOperatingListener,
        OnItemLongClickListener {

    /**
     * Tracks a reply posted during this session: the server id returned for it, the Comment object
     * shown in the list, and that object's current position in mListComment, which must be kept in
     * step whenever rows before it are removed.
     */
    public static class LocalComment {
        private int index;
        private long replyId;
        private Comment comment;

        public int getIndex() {
            return index;
        }

        public void setIndex(int index) {
            this.index = index;
        }

        public long getReplyId() {
            return replyId;
        }

        public void setReplyId(long replyId) {
            this.replyId = replyId;
        }

        public Comment getComment() {
            return comment;
        }

        public void setComment(Comment comment) {
            this.comment = comment;
        }
    }

    private long mPostId;
    private boolean mFromTopic;

    private MainHeaderLayout mMhlHeaderLayout;
    private CustomEmojiInputLayout mEmojiInputLayout;
    private CustomEmojiLayout mEmojiLayout;
    private EmoticonsEditText mEetInput;
    private PullToRefreshListView mPullToRefreshListView;
    private ListView mActualListView;
    private PostBarOptionPopupWindow mOptionPopupWindow;
    private View mHeader;
    private PostBarPhotoView mPbpvHeaderPhotos;
    private ImageView mIvComment;

    private PostBarCommentListAdapter mAdapter;

    private View mRootView;

    /**
     * Next page to request; it starts at 1, rises after each successful load and is reset to 1 by
     * pull-down.
     */
    private int mPage;
    /**
     * Parent post id taken from the floor info; it stays 0 until a header has loaded, and
     * onRightClick treats 0 as having no topic to open.
     */
    private long mParentId;

    private boolean mIsUpdatingData;

    /**
     * The same list instance is handed to the adapter, so it is changed in place and never
     * reassigned.
     */
    private List<Comment> mListComment;

    private List<LocalComment> mListLocalComment;

    /**
     * Null means a new reply goes to the floor itself rather than to a particular comment.
     */
    private Comment mSelectedComment;
    private int mSelectedIndex;
    private long mReplyToCuid;
    private String mReplyToNickname;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is applied before setContentView, so the inflated layout picks it up.
        BarFlagUtils.setTheme(this);
        setContentView(R.layout.activity_postbar_floor);
        initViews();
        initEvents();
        initValues();
    }

    @Override
    protected void initViews() {
        mRootView = findViewById(R.id.postbar_floor_root);
        mMhlHeaderLayout = (MainHeaderLayout) findViewById(R.id.postbar_floor_mhl_headerlayout);

        mEmojiInputLayout = (CustomEmojiInputLayout) findViewById(R.id.postbar_floor_ceil_input);

        mEmojiLayout = (CustomEmojiLayout) mEmojiInputLayout.findViewById(R.id.custom_emotion_layout_emoji);
        mEetInput = (EmoticonsEditText) mEmojiInputLayout.findViewById(R.id.custom_emotion_input_et_message_input);

        mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.postbar_floor_plv_list);
        mActualListView = mPullToRefreshListView.getRefreshableView();
        // Inflated with the list as parent but not attached, so layout params resolve;
        // addHeaderView then makes it the first list row above the comments.
        mHeader = this.getLayoutInflater().inflate(R.layout.include_postbar_floor_header, mActualListView, false);
        mActualListView.addHeaderView(mHeader);

        mPbpvHeaderPhotos = (PostBarPhotoView) mHeader.findViewById(R.id.postbar_floor_header_ll_photos);

        mIvComment = (ImageView) mHeader.findViewById(R.id.postbar_floor_header_iv_comment);

        mOptionPopupWindow = new PostBarOptionPopupWindow(this);
    }

    @Override
    protected void initEvents() {
        mMhlHeaderLayout.setOnHeaderClickListener(this);
        mEmojiInputLayout.setINotifyChanged(this);
        mPullToRefreshListView.setOnRefreshListener(this);
        mPullToRefreshListView.setOnLastItemVisibleListener(this);
        mActualListView.setOnItemLongClickListener(this);
        mIvComment.setOnClickListener(this);
        mActualListView.setOnTouchListener(this);
        mOptionPopupWindow.setOnDismissOperatingListener(this);
    }

    private void initValues() {
        mIsUpdatingData = false;
        mPostId = getIntent().getLongExtra("postId", 0);
        mFromTopic = getIntent().getBooleanExtra("fromTopic", false);
        mPage = 1;

        mEetInput.setHint("回复：");
        mMhlHeaderLayout.setTitle("全部回复", R.drawable.ic_back, "返回", 0, "回到主帖");
        // Mode is switched to BOTH only after the adapter is attached, so both pull-down and
        // pull-up trigger the refresh callbacks below.
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);

        mListLocalComment = new ArrayList<>();
        mListComment = new ArrayList<>();
        mAdapter = new PostBarCommentListAdapter(this, mListComment, mPullToRefreshListView);
        mAdapter.setOnCommentListener(this);

        mPullToRefreshListView.setAdapter(mAdapter);
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);

        updateData(BarFlagUtils.getBarFlag());
    }

    /**
     * Sets the busy flag for the whole request; onFinish clears it and ends the refresh animation
     * whether the call succeeded or failed.
     */
    private void updateData(int barFlag) {
        mIsUpdatingData = true;

        PostBarFloorInfoRequest request = new PostBarFloorInfoRequest();
        request.setBarFlag(barFlag);
        request.setPage(mPage);
        request.setPostId(mPostId);

        ServiceClient.requestServer(this, null, request, PostBarFloorInfoResponse.class,
                new OnSimpleActionListener<PostBarFloorInfoResponse>() {

                    @Override
                    public void onSuccess(PostBarFloorInfoResponse responseDto) {
                        if (responseDto != null) {
                            if (responseDto.getIsInvalidFloor() || responseDto.getIsInvalidPost()) {
                                showCustomToast("楼层已被删除～");
                                PostBarFloorActivity.this.finish();
                            }

                            // Page 1 replaces everything, local replies included, because a fresh
                            // first page already holds them from the server. Later pages go
                            // through addCommentToList so unsynced local rows stay at the end.
                            if (mPage == 1) {
                                mListComment.clear();
                                mListLocalComment.clear();
                                mListComment.addAll(responseDto.getReplyList());
                            } else {
                                addCommentToList(responseDto.getReplyList());
                            }
                            if (responseDto.getFloorInfo() != null) {
                                updateHeader(responseDto.getFloorInfo());
                            }
                            mAdapter.notifyDataSetChanged();

                            // Incremented only on success, so a failed load retries the same page
                            // next time.
                            mPage++;
                            mPullToRefreshListView.invalidate();
                        }
                    }

                    @Override
                    public boolean onFailure(String errorMessage) {
                        return false;
                    }

                    @Override
                    public void onFinish() {
                        mIsUpdatingData = false;
                        mPullToRefreshListView.onRefreshComplete();
                    }
                });
    }

    private void updateHeader(PostBarFloorEntity floor) {
        mParentId = floor.getParentId();
        HandyTextView htv = (HandyTextView) mHeader.findViewById(R.id.postbar_floor_header_htv_nickname);
        htv.setText(floor.getNickname());
        // Only when the bar flag is 1 does the nickname carry the floor entity as its tag and
        // become clickable; onClick reads that tag to open the profile.
        if (BarFlagUtils.getBarFlag() == 1) {
            htv.setTag(floor);
            htv.setOnClickListener(this);
        }

        EmoticonsTextView etv = (EmoticonsTextView) mHeader.findViewById(R.id.postbar_floor_header_htv_content);
        etv.setText(floor.getContent());

        HandyTextView htvUpdateTime = (HandyTextView) mHeader.findViewById(R.id.postbar_floor_header_htv_updateTime);
        htvUpdateTime.setText(DateUtils.getStringDynamicTime(floor.getUpdateTime()));

        HandyTextView htvFloor = (HandyTextView) mHeader.findViewById(R.id.postbar_floor_header_htv_floor);
        htvFloor.setText(floor.getFloor() + "楼");

        ImageView ivAvatar = (ImageView) mHeader.findViewById(R.id.postbar_floor_header_iv_avatar);
        // With bar flag 1 the real avatar URL is loaded; otherwise an avatar is chosen from a
        // 1-based avatarId. For example, 3 selects index 2, and 0 loads nothing.
        if (BarFlagUtils.getBarFlag() == 1) {
            String url = getSizedImage(floor.getAvatar(), 2);
            NetworkImageLoader.displayMemoryCache(url, ivAvatar);
        } else if (floor.getAvatarId() != 0) {
            String url = EmojiUtils.getInstace().getAnonymousAvatar(floor.getAvatarId() - 1);
            NetworkImageLoader.displayMemoryCache(url, ivAvatar);
        }

        ImageView ivGender = (ImageView) mHeader.findViewById(R.id.postbar_floor_header_iv_gender);
        if (BarFlagUtils.getBarFlag() == 1) {
            GenderUtils.setImageGender(ivGender, floor.getGender());
        } else {
            ivGender.setVisibility(View.GONE);
        }

        setTopicPhotos(floor.getPhotos());

        if (BarFlagUtils.getBarFlag() == 1) {
            ivAvatar.setTag(floor);
            ivAvatar.setOnClickListener(this);
        }

        // The avatar variable is reused for the owner badge, which is visible only when this
        // floor's author owns the post.
        ivAvatar = (ImageView) mHeader.findViewById(R.id.postbar_floor_header_iv_owner);
        if (floor.getIsPostOwner()) {
            ivAvatar.setVisibility(View.VISIBLE);
        } else {
            ivAvatar.setVisibility(View.GONE);
        }
    }

    private void setTopicPhotos(List<String> photos) {
        // An empty or null photo list hides the photo view rather than leaving an empty area.
        if (photos != null && photos.size() > 0) {
            mPbpvHeaderPhotos.setPhotos(photos, 0, this, true);
        } else {
            mPbpvHeaderPhotos.setVisibility(View.GONE);
        }
    }

    /**
     * Moving focus to the list takes it away from the edit text after the input panel closes.
     */
    private void hideInputView() {
        mEmojiInputLayout.hideInputView();
        mActualListView.requestFocus();
    }

    private void addCommentToList(List<Comment> list) {
        if (list != null && list.size() > 0) {
            // Take locally added replies out of the list; those now returned by the server are forgotten
            int i;
            // Runs from the last local reply back to the first. Local indices were given in
            // ascending order at the end of the list, so removing the highest index first keeps
            // the lower ones valid. For example, locals at 20 and 21 are removed as 21, then 20.
            for (i = mListLocalComment.size() - 1; i >= 0; i--) {
                mListComment.remove(mListLocalComment.get(i).getIndex());
                // Only the LocalComment record is dropped when the server page contains the same
                // reply id; its row was already removed above, and the server's copy is added
                // below.
                for (int j = 0; j < list.size(); j++) {
                    if (list.get(j).getId() == mListLocalComment.get(i).getReplyId()) {
                        mListLocalComment.remove(i);
                        break;
                    }
                }
            }

            mListComment.addAll(list);

            // Re-append the remaining local replies after the new page
            for (i = 0; i < mListLocalComment.size(); i++) {
                mListLocalComment.get(i).setIndex(mListComment.size());
                mListComment.add(mListLocalComment.get(i).getComment());
            }
        }
    }

    /**
     * Closes this screen when the post it shows is reported deleted; a zero post id in the event
     * is ignored.
     */
    public void onEventMainThread(PostBarFloorDeleteEvent event) {
        if (event != null && event.getPostId() != 0) {
            if (event.getPostId() == mPostId) {
                this.finish();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.postbar_floor_header_iv_avatar:
            case R.id.postbar_floor_header_htv_nickname:
                // The tag is set only in updateHeader when the bar flag is 1, so otherwise it is
                // null and nothing opens; a zero cuid is also skipped.
                PostBarFloorEntity floor = (PostBarFloorEntity) v.getTag();
                if (floor != null && floor.getCuid() != 0) {
                    Intent intent = new Intent(this, UserProfileActivity.class);
                    intent.putExtra("uid", floor.getCuid());
                    startActivity(intent);
                }
                break;
            case R.id.postbar_floor_header_iv_comment:
                // The header comment icon clears the selection, so the next reply is sent with
                // target 0, to the floor itself.
                mEetInput.setHint("回复：");
                mSelectedComment = null;
                mSelectedIndex = 0;
                mEmojiInputLayout.showInputView();
                break;
            default:
                break;
        }
    }

    @Override
    public void onLeftClick() {
        this.onBackPressed();
    }

    @Override
    public void onRightClick() {
        // Goes back instead of opening the topic when this screen was opened from the topic or
        // when no parent id has loaded yet, which avoids stacking a second topic screen.
        if (mFromTopic || mParentId == 0) {
            this.onBackPressed();
        } else {
            Intent intent = new Intent(this, PostBarTopicActivity.class);
            intent.putExtra("postId", mParentId);
            startActivity(intent);
        }
    }

    @Override
    public void NotifyMessageChanged(final Message message) {
        hideInputView();

        // Posting requires an initialised bar identity; without one the user is sent to the
        // settings screen and nothing is sent.
        if (!BarFlagUtils.isInitialized()) {
            this.showCustomToast("别着急，先给自己披一个马甲～");
            this.startActivity(PostBarUserSettingActivity.class);
        } else {
            final String content = message.getContent();

            PostBarReplyRequest request = new PostBarReplyRequest();
            request.setBarFlag(BarFlagUtils.getBarFlag());
            request.setContent(content);
            request.setPostId(mPostId);

            // The selection is copied into a final local, so the callback labels the reply with
            // the comment chosen at send time even if the user selects another one before the
            // response arrives.
            final Comment target = mSelectedComment;
            if (target == null) {
                request.setTo(0);
            } else {
                request.setTo(target.getReplier());
            }

            requestServer(this, null, request, PostBarReplyResponse.class,
                    new OnSimpleActionListener<PostBarReplyResponse>() {

                        @Override
                        public void onSuccess(PostBarReplyResponse responseDto) {
                            PostBarFloorActivity.this.showCustomToast("回复成功");

                            // The server response is not reloaded. Instead a local Comment is
                            // built from the sent text and the current user and appended at the
                            // end, with its index equal to the list size before the add, which is
                            // its own position.
                            LocalComment lc = new LocalComment();
                            lc.setReplyId(responseDto.getId());
                            lc.setIndex(mListComment.size());
                            Comment comment = new Comment();
                            comment.setContent(content);
                            comment.setReplierName(BarFlagUtils.getNickname());
                            comment.setReplier(ServiceClient.getUserId());
                            // The target is the comment selected when the request was sent.
                            if (target != null) {
                                comment.setTo(target.getReplier());
                                comment.setToName(target.getReplierName());
                            }
                            lc.setComment(comment);
                            mListLocalComment.add(lc);
                            mListComment.add(comment);
                            mAdapter.notifyDataSetChanged();
                        }

                        @Override
                        public boolean onFailure(String errorMessage) {
                            PostBarFloorActivity.this.showCustomToast("评论失败");
                            return false;
                        }
                    });
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Pull-down is ignored while a request is running; otherwise it restarts from page 1, and
        // the success path then clears both lists.
        if (!mIsUpdatingData) {
            mPage = 1;
            updateData(BarFlagUtils.getBarFlag());
        }
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Pull-up loads the next page, mPage, which the last success already advanced. It is
        // skipped while a request is running.
        if (!mIsUpdatingData) {
            updateData(BarFlagUtils.getBarFlag());
        }
    }

    /**
     * Remembers the tapped comment so NotifyMessageChanged can reply to its author, shows that
     * author's name in the hint, and opens the input panel; a null comment falls back to a plain
     * reply.
     */
    @Override
    public void onComment(int position, Comment comment) {
        if (comment == null) {
            mEetInput.setHint("回复：");
        } else {
            mEetInput.setHint("回复 " + comment.getReplierName() + "：");
        }
        mSelectedIndex = position;
        mSelectedComment = comment;
        mEmojiInputLayout.showInputView();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // A touch starting on the list closes the input panel; returning false still lets the list
        // scroll and handle the touch.
        if (v.getId() == mActualListView.getId()) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                hideInputView();
            }
        }
        return false;
    }

    @Override
    public void onLastItemVisible() {
        // Reaching the last row loads the next page the same way as pull-up, guarded by the same
        // busy flag.
        if (!mIsUpdatingData) {
            updateData(BarFlagUtils.getBarFlag());
        }
        Log.i("postbar", "loadMore");
    }

    @Override
    public void onDismissOperating(OperatingType type, BaseEntity entity) {
        // The popup hands back the entity it was shown with, which onItemLongClick supplies as a
        // Comment.
        Comment comment = (Comment) entity;
        if (comment != null) {
            if (type == OperatingType.COPY) {
                if (!TextUtils.isEmpty(comment.getContent())) {
                    ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    // Copies the trimmed reply text; empty content leaves the clipboard untouched.
                    cm.setText(comment.getContent().trim());
                }
            } else if (type == OperatingType.DELETE) {
                final Comment deleted = comment;
                PostBarRemoveReplyRequest request = new PostBarRemoveReplyRequest();
                long replyId = comment.getId();
                // Comments created locally never had an id set here, so when the popup's comment
                // is one of them, the server id stored in its LocalComment is used. Matching is by
                // reference because the same object sits in both lists.
                for (LocalComment lc : mListLocalComment) {
                    if (lc.getComment() == comment) {
                        replyId = lc.getReplyId();
                        break;
                    }
                }
                request.setReplyId(replyId);
                request.setBarFlag(BarFlagUtils.getBarFlag());
                requestServer(this, null, request, PostBarRemoveReplyResponse.class,
                        new OnSimpleActionListener<PostBarRemoveReplyResponse>() {

                            @Override
                            public void onSuccess(PostBarRemoveReplyResponse responseDto) {
                                // The position is looked up again when the response arrives,
                                // because loads and posts may have moved rows since the popup
                                // opened.
                                int removedIndex = mListComment.indexOf(deleted);
                                if (removedIndex >= 0) {
                                    mListComment.remove(removedIndex);
                                    // Keeps local indices in step with the list: the deleted local
                                    // record is dropped, and later ones shift down by one. For
                                    // example, after deleting row 5, locals at 10 and 11 become 9
                                    // and 10.
                                    for (int i = mListLocalComment.size() - 1; i >= 0; i--) {
                                        LocalComment lc = mListLocalComment.get(i);
                                        if (lc.getIndex() == removedIndex) {
                                            mListLocalComment.remove(i);
                                        } else if (lc.getIndex() > removedIndex) {
                                            lc.setIndex(lc.getIndex() - 1);
                                        }
                                    }
                                }
                                mAdapter.notifyDataSetChanged();
                            }

                            @Override
                            public boolean onFailure(String errorMessage) {
                                return false;
                            }
                        });
            }
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Header rows added with addHeaderView carry no data, so a long press on the floor header
        // yields null and no popup. Returning false leaves the event unconsumed.
        Comment comment = (Comment) parent.getItemAtPosition(position);
        if (comment != null) {
            mOptionPopupWindow.showViewCenter(mRootView, comment);
        }
        return false;
    }
}
