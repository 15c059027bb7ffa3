/*
 * Shows a one-to-one paper-tape conversation with the user named by the userId extra. initValues
 * loads the saved contact, or builds and saves one from the conversation. showMyContact copies its
 * fields and calls initUI, which asks the server about blacklist state, loads history and binds
 * PapertapeChatAdapter to the pull-to-refresh list. Text from the emoji input reaches
 * NotifyMessageChanged, which sends it through MessageHelper and scrolls to the end. Footer
 * buttons open the input, start a friend application or toggle the blacklist through server calls.
 * initViews and initEvents must run before initValues, because initUI writes to the views and
 * adapter.
 */
package com.evlenix.papertape.android.activity.chat;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.evlenix.papertape.android.BaseApplication;
import com.evlenix.papertape.android.BaseChatMessageActivity;
import com.evlenix.papertape.android.R;
import com.evlenix.papertape.android.activity.ApplyingActivity;
import com.evlenix.papertape.android.activity.UserProfileActivity;
import com.evlenix.papertape.android.activity.maintabs.MainTabActivity;
import com.evlenix.papertape.android.adapter.PapertapeChatAdapter;
import com.evlenix.papertape.android.entity.AddBadassRequest;
import com.evlenix.papertape.android.entity.AddBadassResponse;
import com.evlenix.papertape.android.entity.AskBadAssRequest;
import com.evlenix.papertape.android.entity.AskBadAssResponse;
import com.evlenix.papertape.android.entity.Message;
import com.evlenix.papertape.android.entity.RemoveBadassRequest;
import com.evlenix.papertape.android.entity.RemoveBadassResponse;
import com.evlenix.papertape.android.event.FriendConfirmMessageReceivedEvent;
import com.evlenix.papertape.android.event.UpdateMainTabEvent;
import com.evlenix.papertape.android.pbservice.SocketClient;
import com.evlenix.papertape.android.service.ServiceClient;
import com.evlenix.papertape.android.sqlite.MessageHelper;
import com.evlenix.papertape.android.sqlite.dao.Invitation;
import com.evlenix.papertape.android.sqlite.dao.MyContact;
import com.evlenix.papertape.android.sqlite.dao.SocketConversation;
import com.evlenix.papertape.android.sqlite.dao.SocketMessage;
import com.evlenix.papertape.android.util.DistanceUtils;
import com.evlenix.papertape.android.util.NetworkImageLoader;
import com.evlenix.papertape.android.util.TextUtils;
import com.evlenix.papertape.android.view.CustomEmojiInputLayout;
import com.evlenix.papertape.android.view.HandyTextView;
import com.evlenix.papertape.android.view.INotifyMessageChanged;
import com.evlenix.papertape.android.view.MainHeaderLayout;
import com.evlenix.papertape.android.view.RoundCornerImageView;

import de.greenrobot.event.EventBus;

public class PapertapeChatActivity extends BaseChatMessageActivity implements
        View.OnTouchListener, View.OnClickListener, MainHeaderLayout.OnHeaderClickListener,
        INotifyMessageChanged,
        PullToRefreshBase.OnFirstItemVisibleLoadMoreListener {
    public PapertapeChatActivity() {
        super(true);
    }

    /**
     * Loaded once in initValues; onDestroy resets its message list.
     */
    private SocketConversation mConversation;
    private MyContact mMyContact;
    private PapertapeChatAdapter mChatAdapter;
    private int mGender;
    private String mNickName;
    private String mAvatar;
    /**
     * Distance to the other user, taken from the contact and refreshed on every new message.
     */
    private long mDistance;
    /**
     * False until the AskBadAss reply arrives. It decides which request the shield button sends
     * and which label it shows.
     */
    private boolean mIsBadAss = false;

    private MainHeaderLayout mHeaderLayout;
    private HandyTextView mHtvStartTag;
    private RoundCornerImageView mRcivAvatar;
    private HandyTextView mHtvUserName;
    private HandyTextView mHtvDistance;

    private Button mBtnReturn;
    private Button mBtnAddContact;
    private Button mBtnShield;

    private PullToRefreshListView mPullRefreshListView;
    /**
     * Inner list of the pull-to-refresh view; selectLastItem adds its header count when scrolling.
     */
    private ListView mListView;
    private View mLayoutHead;
    private CustomEmojiInputLayout mEmojiInputView;
    /**
     * Container of the three footer buttons. toggleInput keeps it visible whenever the emoji input
     * is hidden.
     */
    private View mFootView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_papertape);

        initViews();
        initEvents();
        initValues();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The adapter exists only after initUI has run, so resuming before that skips the refresh.
        if (mChatAdapter != null) {
            mChatAdapter.updateConversation();
        }
    }

    private void initValues() {
        final Intent intent = getIntent();
        final String userId = intent.getStringExtra("userId");
        // The extra is a string: it is kept as a string for the contact lookup and converted to a
        // long for requests and the conversation.
        this.mUserId = TextUtils.convertToLong(userId);

        final MyContact myContact = MyContact.getContact(userId);
        this.mConversation = SocketConversation.getConversation(false,
                this.mUserId, this.mNickName, this.mAvatar);

        if (myContact != null) {
            showMyContact(myContact);

        } else {
            // Fallback contact built from conversation data. Gender is set only when a last
            // message exists, and create() saves the contact so later lookups find it.
            final MyContact _myContact = new MyContact();
            _myContact.setUser_name(this.mConversation.getUser_name());
            _myContact.setAvatar(this.mConversation.getAvatar());

            final SocketMessage lastMessage = this.mConversation
                    .getLastMessage();
            if (lastMessage != null) {
                _myContact.setGender(lastMessage.getUser_gender());
            }
            _myContact.create();

            showMyContact(_myContact);
        }
    }

    private void showMyContact(MyContact myContact) {
        this.mMyContact = myContact;
        this.mGender = this.mMyContact.getGender();
        this.mNickName = this.mMyContact.getUser_name();
        this.mAvatar = this.mMyContact.getAvatar();
        this.mDistance = myContact.getDistance();

        // initUI reads mGender, mNickName, mAvatar and mDistance, so those fields must be copied
        // first.
        initUI();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (this.mConversation != null) {
            this.mConversation.resetMessageList();
        }
    }

    @Override
    protected void initViews() {
        this.mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.message_papertape_ptlv_messages);
        this.mListView = this.mPullRefreshListView.getRefreshableView();

        this.mHeaderLayout = (MainHeaderLayout) findViewById(R.id.message_papertape_mhl_header);
        this.mHtvStartTag = (HandyTextView) findViewById(R.id.message_papertape_head_htv_starttag);
        this.mRcivAvatar = (RoundCornerImageView) findViewById(R.id.message_papertape_head_riv_avatar);
        this.mHtvUserName = (HandyTextView) findViewById(R.id.message_papertape_head_htv_username);
        this.mHtvDistance = (HandyTextView) findViewById(R.id.message_papertape_head_htv_distance);

        this.mEmojiInputView = (CustomEmojiInputLayout) findViewById(R.id.message_papertape_emotion_input);

        this.mBtnReturn = (Button) findViewById(R.id.message_papertape_foot_btn_return);
        this.mBtnAddContact = (Button) findViewById(R.id.message_papertape_foot_add_contact);
        this.mBtnShield = (Button) findViewById(R.id.message_papertape_foot_btn_shield);

        this.mLayoutHead = findViewById(R.id.message_papertape_layout_head);
        this.mFootView = findViewById(R.id.message_papertape_layout_foot_container);
    }

    @Override
    protected void initEvents() {
        this.mBtnReturn.setOnClickListener(this);
        this.mBtnAddContact.setOnClickListener(this);
        this.mBtnShield.setOnClickListener(this);
        this.mRcivAvatar.setOnClickListener(this);

        this.mLayoutHead.setOnTouchListener(this);
        this.mListView.setOnTouchListener(this);

        this.mHeaderLayout.setOnHeaderClickListener(this);
        this.mEmojiInputView.setINotifyChanged(this);
        this.mPullRefreshListView
                .setOnFirstItemVisibleLoadMoreListener(this);
    }

    private void initUI() {
        clearNotification(4);

        // Runs asynchronously; the shield button keeps its layout text until the reply updates it,
        // and a failure leaves it unchanged.
        final AskBadAssRequest request = new AskBadAssRequest();
        request.setUid(mUserId);
        ServiceClient.requestServer(this, null, request,
                AskBadAssResponse.class,
                new ServiceClient.OnSimpleActionListener<AskBadAssResponse>() {

                    @Override
                    public void onSuccess(AskBadAssResponse responseDto) {
                        mIsBadAss = responseDto.getHeIsBad();
                        updateSheildButton();
                    }

                    @Override
                    public boolean onFailure(String errorMessage) {
                        return false;
                    }
                });

        this.mHtvStartTag.setText("来自");
        this.mHeaderLayout.setTitle("小纸条", R.drawable.ic_back , null, 0, null);

        // History is loaded before the adapter is built, so the first getCount already includes
        // it.
        loadMoreHistoryData();
        this.mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        this.mPullRefreshListView.hideLoadingView();

        this.mChatAdapter = new PapertapeChatAdapter(this, this.mGender,
                this.mConversation, this.mListView);
        this.mPullRefreshListView.setAdapter(this.mChatAdapter);
        // Scrolling only when the list has items keeps setSelection from getting a position one
        // below the header count.
        if (this.mChatAdapter.getCount() > 0) {
            selectLastItem();
        }

        updateUserUI();
    }

    private void updateUserUI() {
        this.mHtvUserName.setText(this.mNickName);
        String imageUrl = getSizedImage(this.mAvatar, 2);
        NetworkImageLoader.displayMemoryCache(imageUrl, this.mRcivAvatar);
        this.mHtvDistance.setText(DistanceUtils
                .getStringDistance(this.mDistance));
    }

    public void onEventMainThread(
            FriendConfirmMessageReceivedEvent confirmEvent) {
        final Invitation invitation = confirmEvent.mInvitation;

        // A matching sender id means this user accepted a friend request, so the paper-tape screen
        // shows a toast and closes.
        if (TextUtils.equals(invitation.getFrom_user_id(),
                String.valueOf(this.mUserId))) {
            String prompt = new StringBuilder()
                    .append(invitation.getFrom_user_name())
                    .append("同意了你的好友申请，开始愉快聊天吧")
                    .toString();
            showCustomToast(prompt);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Clears the conversation and notification before leaving, whichever exit branch runs
        // below.
        clearConversation();
        clearNotification(4);

        if (this.mEmojiInputView.isEmojiInputShown()) {
            this.mEmojiInputView.hideInputView();
        }

        if (mFromNotification) {
            EventBus.getDefault().post(new UpdateMainTabEvent(2));
        }

        // The result is set before either finish or the default back handling, so the caller
        // receives RESULT_OK in both branches.
        setResult(RESULT_OK);
        if (BaseApplication.getInstance().isSingleActivity()) {
            startActivity(MainTabActivity.class,
                    Intent.FLAG_ACTIVITY_CLEAR_TOP);
            finish();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onLeftClick() {
        onBackPressed();
    }

    @Override
    public void onRightClick() {
    }

    @Override
    public void NotifyMessageChanged(Message message) {
        // Sends the content together with the contact's name and avatar, then refreshes the
        // adapter and scrolls to the new last item.
        MessageHelper.sendPapertape(this, this.mUserId, message.getContent(),
                this.mNickName, this.mAvatar);
        this.mChatAdapter.updateConversation();
        this.selectLastItem();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.message_papertape_foot_btn_return:
            // A forced toggle, so this button can also open the input, which touch handling never
            // does.
            toggleInput(true);
            break;

        case R.id.message_papertape_foot_add_contact:
            final Intent applyIntent = new Intent(this, ApplyingActivity.class);
            applyIntent.putExtra("targetId", this.mUserId);
            startActivity(applyIntent);
            break;

        case R.id.message_papertape_foot_btn_shield:
            // The flag flips only in the success callbacks, so a failed request leaves both the
            // flag and the label as they were.
            if (this.mIsBadAss) {
                removeBadass();
            } else {
                addBadass();
            }
            break;

        case R.id.message_papertape_head_riv_avatar:
            final Intent profileIntent = new Intent(this,
                    UserProfileActivity.class);
            profileIntent.putExtra("uid", this.mUserId);
            startActivity(profileIntent);
            break;

        default:
            break;
        }
    }

    private void updateSheildButton() {
        Drawable leftDrawable;

        if (this.mIsBadAss) {
            this.mBtnShield.setText("取消拉黑");
            leftDrawable = getResources().getDrawable(
                    R.drawable.ic_message_unshield);

        } else {
            this.mBtnShield.setText("拉黑");
            leftDrawable = getResources().getDrawable(
                    R.drawable.ic_message_shield);
        }
        this.mBtnShield.setCompoundDrawablesWithIntrinsicBounds(leftDrawable,
                null, null, null);
    }

    private void addBadass() {
        try {
            final AddBadassRequest request = new AddBadassRequest();
            request.setTargetId(this.mUserId);
            ServiceClient.requestServer(this, null, request,
                    AddBadassResponse.class,
                    new ServiceClient.OnSimpleActionListener<AddBadassResponse>() {

                        @Override
                        public void onSuccess(AddBadassResponse responseDto) {
                            // After the server confirms, the user is also added to the socket
                            // client's blacklist and the local friend entry is cleared, before the
                            // button flips to its remove state.
                            SocketClient.addUserToBlackList(mUserId);
                            showCustomToast(R.string.prompt_add_badass);
                            MessageHelper.clearfriendEntry(mUserId);
                            mIsBadAss = true;
                            updateSheildButton();
                        }

                        @Override
                        public boolean onFailure(String errorMessage) {
                            return false;
                        }
                    });

        } catch (Exception e) {
        }
    }

    private void removeBadass() {
        try {
            final RemoveBadassRequest request = new RemoveBadassRequest();
            request.setTargetId(this.mUserId);
            ServiceClient.requestServer(this, null, request,
                    RemoveBadassResponse.class,
                    new ServiceClient.OnSimpleActionListener<RemoveBadassResponse>() {

                        @Override
                        public void onSuccess(RemoveBadassResponse responseDto) {
                            // Mirrors the add path: the socket blacklist entry is removed before
                            // the flag and label flip back.
                            SocketClient.deleteUserFromBlackList(mUserId);
                            showCustomToast(R.string.prompt_remove_badass);
                            mIsBadAss = false;
                            updateSheildButton();
                        }

                        @Override
                        public boolean onFailure(String errorMessage) {
                            return false;
                        }
                    });

        } catch (Exception e) {
        }
    }

    private void toggleInput(boolean needToggle) {
        int visibility = this.mEmojiInputView.getVisibility();
        // With needToggle false, a call only closes an open input. For example, a touch with the
        // input visible hides it and shows the footer, while a touch with it hidden does nothing.
        if (needToggle || visibility == View.VISIBLE) {
            if (visibility == View.VISIBLE) {
                this.mEmojiInputView.hideInputView();
            } else {
                this.mEmojiInputView.showInputView();
            }

            // The footer is shown exactly when the emoji input is hidden
            this.mEmojiInputView
                    .setVisibility(visibility == View.VISIBLE ? View.GONE
                            : View.VISIBLE);
            this.mFootView.setVisibility(visibility != View.VISIBLE ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Any touch-down on the header or list closes the input. Returning false lets the views
        // still handle the touch, so scrolling keeps working.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            toggleInput(false);
        }
        return false;
    }

    @Override
    protected void onKeyboardChanged(boolean isShow, int keyboardHeight) {
        if (isShow) {
            // The 200 ms delay lets the list resize for the keyboard before it scrolls to the last
            // message.
            this.mListView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    selectLastItem();
                }
            }, 200);
        }
    }

    @Override
    public void onFirstItemVisibleLoadMore() {
        // The adapter is refreshed only when older messages were actually loaded.
        if (loadMoreHistoryData()) {
            this.mChatAdapter.updateConversation();
        }
    }

    @Override
    protected boolean loadMoreHistoryData() {
        // Reports no more history when the conversation is missing.
        return this.mConversation != null ? this.mConversation.loadMoreMessages() : false;
    }

    private void selectLastItem() {
        // Header views take the first list positions. For example, 10 messages and 1 header select
        // position 10.
        this.mListView.setSelection(
                this.mChatAdapter.getCount() - 1
                        + this.mListView.getHeaderViewsCount());
    }

    @Override
    protected void newMessageArrived() {
        // Looks the contact up again only if it is missing, then refreshes the shown distance
        // before reloading the messages.
        if (this.mMyContact == null) {
            this.mMyContact = MyContact.getContact(String.valueOf(this.mUserId));
        }

        if (this.mMyContact != null) {
            this.mDistance = this.mMyContact.getDistance();
        }

        this.mHtvDistance.setText(DistanceUtils.getStringDistance(this.mDistance));
        this.mChatAdapter.updateConversation();
    }

    @Override
    protected void refreshConversation() {
        this.mChatAdapter.updateConversation();
    }
}
