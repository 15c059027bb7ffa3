/*
 * Builds a chat screen from an inflated layout that holds a pull-to-refresh message list and an
 * emoji/text input panel, and registers itself as the listener for both. A caller first calls
 * initUserChatObject or initChannelObject to bind a SocketConversation and a new ChatAdapter. Text
 * composed in the input panel comes back through NotifyMessageChanged, is turned into a
 * SocketMessage and pushed into the conversation. updateConversation then either scrolls to the
 * end or only flags that new messages are waiting. Reaching the top of the list loads older
 * history until none remain, and pulling up opens the input panel. The view registers with
 * EventBus when constructed, and release unregisters it and frees the adapter and input panel.
 */
package com.evlenix.papertape.android.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.evlenix.papertape.android.R;
import com.evlenix.papertape.android.adapter.ChatAdapter;
import com.evlenix.papertape.android.event.MessageItemLayoutEvent;
import com.evlenix.papertape.android.service.ServiceClient;
import com.evlenix.papertape.android.sqlite.MessageHelper;
import com.evlenix.papertape.android.sqlite.dao.SocketConversation;
import com.evlenix.papertape.android.sqlite.dao.SocketMessage;
import com.evlenix.papertape.android.util.DensityUtils;

import de.greenrobot.event.EventBus;

/**
 * Chat View
 *
 */
public class ChatView extends LinearLayout implements View.OnClickListener,
        View.OnTouchListener, INotifyMessageChanged, INotifyInputModeChanged,
        NotifyGifDisplay, PullToRefreshBase.OnFirstItemVisibleLoadMoreListener,
        PullToRefreshBase.OnLastItemVisibleLoadMoreListener, ChatAdapter.OnNewMessageChangedListener,
        PullToRefreshBase.OnRefreshListener2<ListView> {

    private PaperTapeChatListView  mChatListView;                              // chat list view
    protected ChatAdapter          mChatAdapter;                               // chat adapter
    private ListView               mInnerListView;                             // inner list view
    private ViewGroup              mChatView;                                  // main view

    private CustomEmojiInputLayout mEmojiInputLayout;                          // emoji input layout
    private CustomEmojiLayout      mEmojiLayout;                               // emoji layout

    // gif preview
    private View                   mPreviewGifRoot;                            // preview view root
    private GifView                mPreviewGif;                                // preview gif view

    // message more
    private View                   mViewLocation;                              // location view
    private View                   mViewCard;                                  // card view
    private View                   mViewCamera;                                // camera view
    private View                   mViewPicture;                               // picture view

    /**
     * Its visibility is driven only by onNewMessageChanged, so it is shown only while the adapter
     * reports new messages that have not been scrolled to.
     */
    private View                   mViewMoreMessage;                           // more message notification

    // conversation
    private SocketConversation           mConversation;

    // is chat with user
    private boolean                mIsChannelChat;                             // is channel chat ?
    /**
     * When true in a channel chat, outgoing messages carry mRandomId and the adapter is built in
     * anonymous mode.
     */
    private boolean                mIsAnonymous;                               // anonymous chat

    /**
     * Read only for one-to-one chats; when false, NotifyMessageChanged adds a local prompt instead
     * of sending.
     */
    private boolean                mIsFriend;                                  // is friend between current user and target uid

    // paging
    private boolean                mNoMoreHistoryMessage;                      // if has more history message

    // channel only
    private int                    mChannelType;
    /**
     * Handed to both input panels on each init call; initUserChatObject does not reset it, so it
     * keeps any value set by an earlier channel init.
     */
    private int                    mRandomId;

    /**
     * In one-to-one chats mChannelId is 0 and mUserId is the other party's id; in channel chats
     * mUserId is the current user's id from ServiceClient.
     */
    private long                   mChannelId;
    private long                   mUserId;

    // Callback
    private OnMessagePlusListener  mOnMessagePlusListener;                     // message plus listener

    /**
     * Both constructors run the same init, so the view is registered with EventBus as soon as it
     * is created.
     */
    public ChatView(Context context) {
        super(context);
        init(context);
    }

    public ChatView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Undoes init and the init*Object calls; the null checks cover a release made before any
     * conversation was bound.
     */
    public void release() {
        EventBus.getDefault().unregister(this);
        mEmojiInputLayout.release();
        if (mChatAdapter != null) {
            mChatAdapter.release();
        }
        if (mConversation != null) {
            mConversation.resetMessageList();
        }
    }

    public void init(Context context) {
        // event bus
        EventBus.getDefault().register(this);

        // Ids and flags start at zero so that nothing refers to a conversation before an
        // init*Object call.
        mUserId = 0;
        mChannelId = 0;
        mChannelType = 0;
        mIsAnonymous = false;

        mRandomId = 0;

        // inflate layout
        mChatView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.common_chatview, null);
        // The layout is inflated without a parent, so the match-parent params are set explicitly
        // before it is added.
        mChatView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT));
        addView(mChatView);

        // initViews must come first, because initEvents dereferences every view that it looks up.
        initViews();
        initEvents();
    }

    private void initViews() {
        mChatListView = (PaperTapeChatListView) mChatView.findViewById(R.id.chat_clv_list);

        mEmojiInputLayout = (CustomEmojiInputLayout) mChatView.findViewById(R.id.chat_emotion_input);
        // Looked up from this view rather than mChatView; both resolve because the inflated layout
        // is already a child of this view.
        mPreviewGif = (GifView) findViewById(R.id.chat_emotion_gif_item);
        mEmojiLayout = (CustomEmojiLayout) mEmojiInputLayout.findViewById(R.id.custom_emotion_layout_emoji);

        mPreviewGifRoot = findViewById(R.id.chat_emotion_gif_root);

        // Touch listening and transcript-mode changes go to this inner ListView, not the
        // pull-to-refresh wrapper.
        mInnerListView = mChatListView.getRefreshableView();

        // message plus
        mViewPicture = mEmojiInputLayout.findViewById(R.id.message_plus_layout_picture);        // picture
        mViewCamera = mEmojiInputLayout.findViewById(R.id.message_plus_layout_camera);          // camera
        mViewCard = mEmojiInputLayout.findViewById(R.id.message_plus_layout_card);              // card
        mViewLocation = mEmojiInputLayout.findViewById(R.id.message_plus_layout_location);      // location

        // more message
        mViewMoreMessage = mChatView.findViewById(R.id.chat_iv_more_new_message);
    }

    private void initEvents() {
        // Pressing anywhere on the list hides the input panel; see onTouch.
        mInnerListView.setOnTouchListener(this);

        // input callback
        mEmojiInputLayout.setINotifyChanged(this);
        mEmojiInputLayout.setINotifyInputModeChanged(this);

        // emoji callback
        mEmojiLayout.setOnNotifyGifDisplay(this);
        mEmojiLayout.setOnNotifyMessageChangedListener(this);

        // pull to refresh
        mChatListView.hideLoadingView();
        // BOTH allows pulling from either end: a pull-down only closes its spinner after a delay,
        // and a pull-up opens the input panel.
        mChatListView.setMode(PullToRefreshBase.Mode.BOTH);
        mChatListView.setOnFirstItemVisibleLoadMoreListener(this);
        mChatListView.setOnLastItemVisibleLoadMoreListener(this);
        mChatListView.setOnRefreshListener(this);

        // message plus click listener
        mViewPicture.setOnClickListener(this);
        mViewCamera.setOnClickListener(this);
        mViewCard.setOnClickListener(this);
        mViewLocation.setOnClickListener(this);

        // more message click listener
        mViewMoreMessage.setOnClickListener(this);
    }

    public void setOnMessagePlusListener(OnMessagePlusListener onMessagePlusListener) {
        this.mOnMessagePlusListener = onMessagePlusListener;
    }

    /**
     * Binds the view to the one-to-one conversation with userId, replacing any earlier adapter and
     * clearing the history-exhausted flag. Sending does nothing until this or initChannelObject
     * has run, because NotifyMessageChanged needs mChatAdapter.
     */
    public void initUserChatObject(long userId) {
        mChannelId = 0;
        mUserId = userId;
        mIsChannelChat = false;
        mEmojiInputLayout.setRandomId(mRandomId);
        mEmojiLayout.setRandomId(mRandomId);
        mNoMoreHistoryMessage = false;

        // get conversation
        mConversation = SocketConversation.getConversation(false, mUserId);
        // The conversation's messages are loaded before the adapter is created, so the first
        // display includes them.
        mConversation.loadMessagesIfNecessary();

        // set adapter for message list
        mChatAdapter = new ChatAdapter(this, getContext(), mConversation, mInnerListView, false);
        mChatListView.setAdapter(mChatAdapter);

        // select last item
        selectLastItem();
    }

    public void updateIsFriend(boolean isFriend) {
        this.mIsFriend = isFriend;
    }

    /**
     * Channel counterpart of initUserChatObject. channelCategory becomes mChannelType, which is
     * used when building messages and prompts, and the return value is whatever the adapter's
     * selectLastItem reports.
     */
    public boolean initChannelObject(boolean isAnonymous, int randomId, long channelId,
            int channelCategory) {
        mIsAnonymous = isAnonymous;
        mChannelId = channelId;
        mChannelType = channelCategory;
        mUserId = ServiceClient.getUserId();
        mIsChannelChat = true;
        mRandomId = randomId;
        mEmojiInputLayout.setRandomId(mRandomId);
        mEmojiLayout.setRandomId(mRandomId);
        mNoMoreHistoryMessage = false;

        // get conversation
        mConversation = SocketConversation.getConversation(true, mChannelId);
        mConversation.loadMessagesIfNecessary();

        // set adapter for message list
        mChatAdapter = new ChatAdapter(this, getContext(), mConversation, mInnerListView,
                mIsAnonymous);
        mChatListView.setAdapter(mChatAdapter);

        // select last item
        return selectLastItem();
    }

    /**
     * ~ load history messages
     */
    @Override
    public void onFirstItemVisibleLoadMore() {
        loadMoreHistoryData();
    }

    @Override
    public void onLastItemVisibleLoadMore() {
        // The adapter is refreshed only if new messages arrived while the user was scrolled away,
        // and no particular selection is requested.
        if (mChatAdapter.getNewMessageCome()) {
            mChatAdapter.updateConversation(ChatAdapter.UpdateSelection.None);
        }
    }

    /**
     * Returns true only when the conversation yielded more messages, and then refreshes at the
     * current position. If the list is unbound or empty, or a load finds nothing, the flag is set
     * and stays set until the next init*Object call, so later top-of-list events do nothing.
     */
    private boolean loadMoreHistoryData() {
        boolean moreMessages = false;
        if (!mNoMoreHistoryMessage) {
            if (mConversation != null && mChatAdapter != null && mChatAdapter.getCount() > 0) {
                moreMessages = mConversation.loadMoreMessages();
                if (moreMessages) {
                    mNoMoreHistoryMessage = false;
                    updateConversation(false);
                    return true;
                }
            }
            mNoMoreHistoryMessage = true;
        }
        return moreMessages;
    }

    public void addPrompt(String text) {
        // Defaults to the passive variant.
        addPrompt(false, text);
    }

    /**
     * Builds a local message with content type 8 and feeds it into the conversation as if it had
     * been sent, then refreshes as a new message. For a channel the first argument is
     * mChannelType. For a one-to-one chat, isActive chooses 0 or 1 as the first argument, with the
     * current user's id as the second id. Nothing happens before an init call.
     */
    public void addPrompt(boolean isActive, String text) {
        try {
            if (mConversation != null) {
                SocketMessage prompt = null;
                if (mIsChannelChat) {
                    prompt = MessageHelper.createEMMessage(mChannelType, true, true,
                            mUserId, mChannelId, "", "", text);
                    prompt.setContent_type(8); // prompt

                    mConversation.receiveSendSocketMessage(prompt);
                }
                else {
                    if(isActive)
                    {
                        prompt = MessageHelper.createEMMessage(0, false, true,
                                mUserId, ServiceClient.getUserId(), "", "", text);
                    }
                    else
                    {
                        prompt = MessageHelper.createEMMessage(1, false, true,
                                mUserId, ServiceClient.getUserId(), "", "", text);
                    }
                    prompt.setContent_type(8);

                    mConversation.receiveSendSocketMessage(prompt);
                }

                updateConversation(true);
            }
        } catch (Exception ex) {
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only the initial press hides the input; returning false leaves scrolling and item clicks
        // to the list.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            mEmojiInputLayout.hideInputView();
        }
        return false;
    }

    /**
     * Returns whether the input panel was open and has now been hidden, so the caller can tell if
     * anything changed.
     */
    public boolean hideEmojiInput() {
        boolean isHide = false;
        if (mEmojiInputLayout.isEmojiInputShown()) {
            mEmojiInputLayout.hideInputView();
            isHide = true;
        }
        return isHide;
    }

    /**
     * Called by the input panels with a composed message. A channel chat always sends, adding the
     * random id only when anonymous. A one-to-one chat sends only when mIsFriend is true;
     * otherwise it adds a fixed active prompt. The duration is cast to int, and nothing happens
     * before an adapter is bound.
     */
    @Override
    public void NotifyMessageChanged(com.evlenix.papertape.android.entity.Message message) {
        try {
            if (mChatAdapter != null) {
                SocketMessage socketMessage;
                if (mIsChannelChat) {
                    socketMessage = MessageHelper.createSendMessage(mChannelType, true, message.getContentType(),
                            mChannelId, message.getContent(), (int) message.getDuration());
                    if(mIsAnonymous)
                    {
                        socketMessage.setRandom_id(mRandomId);
                    }
                    mConversation.receiveSendSocketMessage(socketMessage);

                    updateConversation(true);
                }
                else
                {
                    if (mIsFriend)
                    {
                        socketMessage = MessageHelper.createSendMessage(1, false, message.getContentType(),
                                mUserId, message.getContent(), (int) message.getDuration());

                        mConversation.receiveSendSocketMessage(socketMessage);

                        updateConversation(true);
                    }
                    else
                    {
                        addPrompt(true, "你已经与对方友尽, 发送消息失败~");
                    }
                }
            }
        } catch (Exception ex) {
        }
    }

    private boolean selectLastItem() {
        // False when no adapter is bound yet.
        return mChatAdapter != null ? mChatAdapter.selectLastItem() : false;
    }

    public void resumeConversation() {
        if (mChatAdapter != null) {
            // Asks the adapter for a Resume refresh; it does nothing before initialization.
            mChatAdapter.updateConversation(ChatAdapter.UpdateSelection.Resume);
        }
    }

    /**
     * For a new message, the list jumps to the end only if the user is at or near the bottom. With
     * 20 items, a last visible position of 17 or more, or -1 before layout, scrolls to the end. A
     * position of 10 only sets the adapter's new-message flag. Without a new message, the list is
     * refreshed at its current position, as after loading history.
     */
    public void updateConversation(boolean newMessageCome) {
        if (mChatAdapter != null) {
            if (newMessageCome) {
                int totalSize = mChatAdapter.getCount();
                int lastVisiblePosition = mInnerListView.getLastVisiblePosition();
                if (lastVisiblePosition < 0 || lastVisiblePosition >= (totalSize - 3)) {
                    mChatAdapter.updateConversation(ChatAdapter.UpdateSelection.Last);
                    mChatListView.invalidate();
                } else {
                    mChatAdapter.setNewMessageCome(newMessageCome);
                }
            } else {
                mChatAdapter.updateConversation(ChatAdapter.UpdateSelection.Current);
                mChatListView.invalidate();
            }
        }
    }

    /**
     * EventBus delivers this on the main thread, and every such event hides the input panel.
     */
    public void onEventMainThread(MessageItemLayoutEvent event) {
        if (mEmojiInputLayout != null) {
            mEmojiInputLayout.hideInputView();
        }
    }

    /**
     * Every mode change forces ALWAYS_SCROLL so the list follows new rows, and mode 2 also
     * reselects the last item after 100 ms.
     */
    @Override
    public void NotifyInputModeChanged(int inputMode) {
        if (mInnerListView.getTranscriptMode() != ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL) {
            mInnerListView.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
        }

        if (inputMode == 2) {
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    selectLastItem();
                }
            }, 100);
        }
    }

    /**
     * Places the preview bubble over the hovered GIF in a four-column panel by setting left and
     * bottom margins in the RelativeLayout. The bottom margin starts at the panel height and drops
     * by one cell height for positions 4 and up. Column 0 uses a 15 dp inset and column 3 is
     * right-aligned with the same inset. Columns 1 and 2 centre the bubble on the cell, e.g.
     * animWidth 100, bubble 160 and column 2 give 200 - 30 = 170.
     */
    @Override
    public void onGifDisplayStart(int gifId, int position, int animWidth, int animHeight) {
        if (mPreviewGifRoot.getVisibility() == View.INVISIBLE) {
            mPreviewGifRoot.setVisibility(View.VISIBLE);
        }

        // 15 scaled by the density factor from DensityUtils.
        int padding = (int) (15 * DensityUtils.Density);

        int paddingTop = mEmojiLayout.getHeight();
        int paddingLeft = padding;
        int animViewWidth = mPreviewGifRoot.getWidth();
        // column of the item in the panel
        int lineNumber = position % 4;

        // pading top
        if (position >= 4) {
            paddingTop -= animHeight;
        }

        // padding left
        if (lineNumber != 0) {
            if (lineNumber == 3) {
                paddingLeft = mEmojiLayout.getWidth() - animViewWidth - padding;
            } else {
                int childLeft = animWidth * lineNumber;
                int offsetLeft = (animViewWidth - animWidth) / 2;
                paddingLeft = childLeft - offsetLeft;
            }
        }

        RelativeLayout.LayoutParams rl = (RelativeLayout.LayoutParams) mPreviewGifRoot
                .getLayoutParams();
        rl.setMargins(paddingLeft, 0, 0, paddingTop);
        // With a gifId of 0 the current movie is kept and only the bubble is moved.
        if (gifId != 0) {
            mPreviewGif.setMovieResource(gifId);
        }
    }

    @Override
    public void onGifDisplayEnd() {
        // Hidden rather than removed, so the next start only needs to make it visible again.
        mPreviewGifRoot.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onClick(View v) {
        // Every button, including the new-message badge, is ignored until a listener is set. The
        // badge hides the input and jumps to the last unread message, while the four plus entries
        // go to the listener.
        if (mOnMessagePlusListener != null) {
            switch (v.getId()) {

                case R.id.chat_iv_more_new_message: // goto more message
                    hideEmojiInput();
                    mChatAdapter.updateConversation(ChatAdapter.UpdateSelection.LastUnread);
                    break;
                case R.id.message_plus_layout_picture: // send picture
                    mOnMessagePlusListener.OnSendPicture();
                    break;
                case R.id.message_plus_layout_camera: // send camera
                    mOnMessagePlusListener.OnSendCamera();
                    break;
                case R.id.message_plus_layout_card: // send card
                    mOnMessagePlusListener.OnSendCard();
                    break;
                case R.id.message_plus_layout_location: // send location
                    mOnMessagePlusListener.OnSendLocation();
                    break;
            }
        }
    }

    /**
     * Receives taps on the four plus-menu entries of the input panel.
     */
    public interface OnMessagePlusListener {
        public void OnSendPicture();

        public void OnSendCamera();

        public void OnSendCard();

        public void OnSendLocation();
    }

    @Override
    public void onNewMessageChanged(boolean newMessageCome) {
        // Adapter callback that shows or removes the new-message badge.
        mViewMoreMessage.setVisibility(newMessageCome ? VISIBLE : GONE);
    }

    /**
     * ~ pull to refresh
     */
    private Handler mCloseLoadingHandler = new Handler() {
                                             @Override
                                             public void handleMessage(Message msg) {
                                                 // Every message first ends the refresh animation,
                                                 // and what 1, which is sent after a pull-up, also
                                                 // selects the last item.
                                                 mChatListView.onRefreshComplete();
                                                 switch (msg.what) {
                                                     case 1: { // select last item
                                                         selectLastItem();
                                                         mChatListView.invalidate();
                                                         break;
                                                     }
                                                     default: {
                                                         break;
                                                     }
                                                 }
                                             }
                                         };

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Nothing is loaded here, since history comes from onFirstItemVisibleLoadMore; the spinner
        // is simply closed after 200 ms.
        mCloseLoadingHandler.sendEmptyMessageDelayed(0, 200);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Opens the input panel if it is hidden, then after 200 ms closes the spinner and moves to
        // the last item.
        if (!mEmojiInputLayout.isEmojiInputShown()) {
            mEmojiInputLayout.showInputView();
        }

        mCloseLoadingHandler.sendEmptyMessageDelayed(1, 200);
    }
}
