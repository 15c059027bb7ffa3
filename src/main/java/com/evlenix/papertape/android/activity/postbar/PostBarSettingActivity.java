/*
 * Settings hub for the post bar. It shows the current nickname and avatar, opens the user settings
 * screen for a result, opens the topic and floor history screens, and shows the bar-flag popup.
 * The header title comes from the PostBar theme attributes. The user info is shown by
 * BarFlagUtils.showUserInfo and falls back to a server request when that returns false. Every way
 * out (left header, middle header, system back) goes through onBackPressed and so uses the same
 * pull-up exit animation.
 */
package com.evlenix.papertape.android.activity.postbar;

import android.app.Activity;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.evlenix.papertape.android.BasePostBarActivity;
import com.evlenix.papertape.android.R;
import com.evlenix.papertape.android.entity.PostBarGetUserInfoRequest;
import com.evlenix.papertape.android.entity.PostBarGetUserInfoResponse;
import com.evlenix.papertape.android.popupwindow.PostBarFlagPopupWindow;
import com.evlenix.papertape.android.service.ServiceClient;
import com.evlenix.papertape.android.util.BarFlagUtils;
import com.evlenix.papertape.android.util.EmojiUtils;
import com.evlenix.papertape.android.util.NetworkImageLoader;
import com.evlenix.papertape.android.view.HandyTextView;
import com.evlenix.papertape.android.view.MainHeaderLayout;

public class PostBarSettingActivity extends BasePostBarActivity implements View.OnClickListener,
        MainHeaderLayout.OnHeaderClickListener, MainHeaderLayout.OnMiddleHeaderClickListener {

    private MainHeaderLayout mMhlHeader;
    private HandyTextView mHtvNickname;
    private ImageView mIvAvatar;
    private View mViewUser;
    private View mViewTopic;
    private View mViewFloor;
    private View mViewFlag;
    private View mRootView;
    private PostBarFlagPopupWindow mPostBarFlagPopupWindow;
    /**
     * Matches the result from PostBarUserSettingActivity in onActivityResult.
     */
    private final int REQUEST_CODE = 11;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BarFlagUtils.setTheme(this);
        setContentView(R.layout.activity_postbar_setting);
        initViews();
        initEvents();
        initValues();
    }

    @Override
    protected void initViews() {
        mRootView = findViewById(R.id.postbar_setting_ll_root);
        mMhlHeader = (MainHeaderLayout) findViewById(R.id.postbar_setting_headerlayout);
        mIvAvatar = (ImageView) findViewById(R.id.postbar_setting_iv_avatar);
        mHtvNickname = (HandyTextView) findViewById(R.id.postbar_setting_htv_nickname);
        mViewUser = findViewById(R.id.postbar_setting_rl_user);
        mViewTopic = findViewById(R.id.postbar_setting_rl_topic);
        mViewFloor = findViewById(R.id.postbar_setting_rl_floor);
        mViewFlag = findViewById(R.id.postbar_setting_rl_flag);
        mPostBarFlagPopupWindow = new PostBarFlagPopupWindow(this);
    }

    @Override
    protected void initEvents() {
        mViewUser.setOnClickListener(this);
        mViewTopic.setOnClickListener(this);
        mViewFloor.setOnClickListener(this);
        mViewFlag.setOnClickListener(this);
        mMhlHeader.setOnHeaderClickListener(this);
        mMhlHeader.setOnMiddleHeaderClickListener(this);
    }

    private void initValues() {
        String title = "贴吧";
        // themed header title taken from the PostBar styleable
        TypedArray typedArray = obtainStyledAttributes(R.styleable.PostBar);
        // A resource id of 0 means the theme gives no title, so the default title string is kept.
        int titleId = typedArray.getResourceId(32, 0);
        // The TypedArray must be recycled after reading; titleId is already copied out, so nothing
        // reads it afterward.
        typedArray.recycle();
        if (titleId != 0) {
            title = getResources().getString(titleId);
        }
        mMhlHeader.setTitle(title, R.drawable.ic_back_normal, "返回", 0, null);
        Drawable drawableRight = getResources().getDrawable(R.drawable.ic_postbar_headermiddle_up);
        mMhlHeader.getMiddleTextView().setCompoundDrawablesWithIntrinsicBounds(null, null, drawableRight, null);
        // When showUserInfo reports it could not fill the fields, they are loaded from the server
        // instead.
        if (!BarFlagUtils.showUserInfo(mHtvNickname, mIvAvatar)) {
            updateData();
        }
    }

    private void updateData() {
        PostBarGetUserInfoRequest request = new PostBarGetUserInfoRequest();
        ServiceClient.requestServer(this, "", request,
                PostBarGetUserInfoResponse.class, new ServiceClient.OnSimpleActionListener<PostBarGetUserInfoResponse>() {

                    @Override
                    public void onSuccess(PostBarGetUserInfoResponse responseDto) {
                        // A positive avatarId picks the anonymous avatar at avatarId minus one,
                        // together with the returned fake name. A null response, or an id of 0 or
                        // less, falls back to the fixed avatar at index 108 and a prompt to set a
                        // persona.
                        if (responseDto != null && responseDto.getAvatarId() > 0) {
                            int avatarId = responseDto.getAvatarId();
                            String url = EmojiUtils.getInstace().getAnonymousAvatar(avatarId - 1);
                            NetworkImageLoader.displayMemoryCache(url, mIvAvatar);
                            mHtvNickname.setText(responseDto.getFakeName());
                        } else {
                            String url = EmojiUtils.getInstace().getAnonymousAvatar(108);
                            NetworkImageLoader.displayMemoryCache(url, mIvAvatar);
                            mHtvNickname.setText("请设置你的马甲");
                        }
                    }

                    @Override
                    public boolean onFailure(String errorMessage) {
                        // On failure the nickname and avatar views are left as they were.
                        return false;
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.postbar_setting_rl_user: {
            // The result comes back to onActivityResult under REQUEST_CODE.
            startActivityForResult(PostBarUserSettingActivity.class, REQUEST_CODE);
        }
            break;
        case R.id.postbar_setting_rl_topic: {
            Intent intent = new Intent(this, PostBarHistoryActivity.class);
            // PostBarHistoryActivity is told which history to show only through the "historyType"
            // extra, "TOPIC" here and "FLOOR" below.
            intent.putExtra("historyType", "TOPIC");
            startActivity(intent);
        }
            break;
        case R.id.postbar_setting_rl_floor: {
            Intent intent = new Intent(this, PostBarHistoryActivity.class);
            intent.putExtra("historyType", "FLOOR");
            startActivity(intent);
        }
            break;
        case R.id.postbar_setting_rl_flag:
            // The flag popup is centered over the whole layout root.
            mPostBarFlagPopupWindow.showViewCenter(mRootView);
            break;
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
    public void onMiddleClick() {
        // Tapping the middle header title closes the screen, the same as the back button.
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Calling this after super.onBackPressed swaps the default exit animation for the pull-up
        // one, for every path that goes through here.
        overridePendingTransition(R.anim.postbar_pull_up_in, R.anim.postbar_pull_up_out);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from the user settings screen refreshes the header. It re-reads
        // through showUserInfo without the server fallback used at startup.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE) {
            BarFlagUtils.showUserInfo(mHtvNickname, mIvAvatar);
        }
    }
}
