/*
 * Sends a friend request or a room join request to one target user, or quietly closes for a
 * blacklisted target. initValues reads the target, the room and the flags from the launching
 * Intent after the views are wired. The submit button picks one of three branches from mIsBlacked
 * and mChannelId. While the screen is open, a matching FriendConfirmMessageReceivedEvent from the
 * bus closes it with RESULT_OK. The send callbacks post their toast and finish to the UI thread.
 */
package com.evlenix.papertape.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.evlenix.papertape.android.BaseActivity;
import com.evlenix.papertape.android.R;
import com.evlenix.papertape.android.event.FriendConfirmMessageReceivedEvent;
import com.evlenix.papertape.android.sqlite.MessageHelper;
import com.evlenix.papertape.android.sqlite.dao.Invitation;
import com.evlenix.papertape.android.util.TextUtils;
import com.evlenix.papertape.android.view.ClearableEditText;
import com.evlenix.papertape.android.view.MainHeaderLayout;

import de.greenrobot.event.EventBus;

/**
 * 如果是普通陌生人, 要输入message
 * 如果是黑名单用户, 直接返回
 * 如果不是用户或者判定, 则申请加入房间
 *
 */
public class ApplyingActivity extends BaseActivity implements MainHeaderLayout.OnHeaderClickListener, View.OnClickListener {

    private MainHeaderLayout mHeaderLayout;
    private Button mBtnSubmit;
    private ClearableEditText mCetApplyingMessage;

    /**
     * Target user id from the Intent, 0 when absent.
     */
    private long mTargetId;
    /**
     * Room id, 0 when missing or not convertible; 0 selects the friend-request branch.
     */
    private long mChannelId;
    private String mChannelName;
    /**
     * Equal to 1 when the room request is anonymous, as passed to sendGroupInvitation.
     */
    private int mAnonymous;
    private boolean mIsBlacked; // 用户是否在黑名单中


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_applying);
        // Paired with unregister in onDestroy.
        EventBus.getDefault().register(this);

        this.initViews();
        this.initEvents();
        this.initValues();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initViews() {
        mHeaderLayout = (MainHeaderLayout) this.findViewById(R.id.applying_mhl_header);
        mBtnSubmit = (Button) this.findViewById(R.id.applying_btn_submit);
        mCetApplyingMessage = (ClearableEditText) this.findViewById(R.id.applying_cet_message);
    }

    @Override
    protected void initEvents() {
        mHeaderLayout.setTitle("申请验证", R.drawable.ic_back, "返回",
                0, null);
        mHeaderLayout.setOnHeaderClickListener(this);
        mBtnSubmit.setOnClickListener(this);

        // Input opens on the message field at once, since typing a message is the screen's only
        // task.
        this.showSoftInput(mCetApplyingMessage);

    }

    private void initValues() {
        Intent intent = this.getIntent();
        mTargetId = intent.getLongExtra("targetId", 0);
        // The room id arrives as a string extra and is converted, unlike the long targetId.
        mChannelId = TextUtils.convertToLong(intent.getStringExtra("channelId"));
        mChannelName = intent.getStringExtra("channelName");
        mAnonymous = intent.getIntExtra("anonymous", 0);
        mIsBlacked = intent.getBooleanExtra("isBlacked", false);
    }

    /**
     * 好友消息接收
     */
    public void onEventMainThread(FriendConfirmMessageReceivedEvent confirmEvent) {
        Invitation invitation = confirmEvent.mInvitation;
        // Compares string ids: targetId 42 becomes "42" and must equal the sender id exactly.
        // Invitations from other users are ignored and the screen stays open.
        if (TextUtils.equals(invitation.getFrom_user_id(), String.valueOf(mTargetId))){
            this.showCustomToast(invitation.getFrom_user_name() + "同意了你的好友申请，开始愉快聊天吧");
            // RESULT_OK tells the caller the target accepted, so it can open the chat.
            this.setResult(RESULT_OK);
            this.finish();
        }
    }

    private void sendApplication() {
        // 黑名单直接返回,并且不通知对方, 构成勿扰模式
        if (this.mIsBlacked){
            // Closes without sending, so the blacklisted user gets no message.
            this.finish();

        } else if (mChannelId == 0) {   // 不是房间的情况下, 走好友申请流程
            // Sends the typed message text along with the target id.
            MessageHelper.sendFriendInvitation(mTargetId, 1,
                    TextUtils.getText(mCetApplyingMessage), new MessageHelper.OnSendFriendInvitationListener() {
                        @Override
                        public void onSuccess() {
                            // Toast and finish are posted to the UI thread so they run there
                            // whatever thread calls back.
                            ApplyingActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(ApplyingActivity.this.getApplicationContext(), "发送请求成功, 等待对方验证",
                                            Toast.LENGTH_LONG).show();
                                    ApplyingActivity.this.finish();
                                }
                            });
                        }

                        @Override
                        public void onError(String msg) {
                            ApplyingActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Success and failure both close the screen; only the toast
                                    // differs.
                                    Toast.makeText(ApplyingActivity.this.getApplicationContext(), "发送请求失败",
                                            Toast.LENGTH_LONG).show();
                                    ApplyingActivity.this.finish();
                                }
                            });
                        }
                    });

        } else {    // 房间情况下, 进入群加入申请流程
            // Carries the room id and name so the target knows which room is meant; the anonymous
            // flag becomes a boolean here.
            MessageHelper.sendGroupInvitation(mTargetId, mChannelId, mChannelName,
                    mAnonymous == 1, 4, TextUtils.getText(mCetApplyingMessage), new MessageHelper.OnSendGroupInvitationListener() {
                        @Override
                        public void onSuccess() {
                            ApplyingActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(ApplyingActivity.this.getApplicationContext(), "申请发送成功, 等待对方验证",
                                            Toast.LENGTH_LONG).show();
                                    ApplyingActivity.this.finish();
                                }
                            });
                        }

                        @Override
                        public void onError(String msg) {
                            ApplyingActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(ApplyingActivity.this.getApplicationContext(), "申请发送失败",
                                            Toast.LENGTH_LONG).show();
                                    ApplyingActivity.this.finish();
                                }
                            });
                        }
                    });
            this.finish();

        }
    }

    @Override
    public void onLeftClick() {
        this.finish();
    }

    @Override
    public void onRightClick() {

    }

    @Override
    public void onClick(View view) {
        // Only the submit button is registered with this listener, but the id is checked anyway.
        if (view.getId() == R.id.applying_btn_submit){
            this.sendApplication();

        }

    }
}
