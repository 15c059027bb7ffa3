/*
 * Shows a Tencent Weibo user's profile header above a list, using ShareSDK callbacks. initValues
 * requests only the user info, either for the account in the intent extra or, when that is empty,
 * with null. The action 8 reply is converted to JSON, parsed on the UI thread and passed to
 * updateHeader. updateHeader caches the avatar URL that the avatar click sends to the image
 * browser. A timeline reply (action 7) is only formatted and logged, and every error shows the
 * same toast.
 */
package com.evlenix.papertape.android.activity.platform;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.weibo.TencentWeibo;

import com.evlenix.papertape.android.BaseActivity;
import com.evlenix.papertape.android.R;
import com.evlenix.papertape.android.activity.ImageBrowserActivity;
import com.evlenix.papertape.android.adapter.PlatformTencentWeiboAdapter;
import com.evlenix.papertape.android.entity.PlatformTencentWeiboEntity;
import com.evlenix.papertape.android.util.JSONHelper;
import com.evlenix.papertape.android.util.NetworkImageLoader;
import com.evlenix.papertape.android.view.HandyTextView;
import com.evlenix.papertape.android.view.MainHeaderLayout;
import com.evlenix.papertape.android.view.RoundCornerImageView;

import java.util.ArrayList;
import java.util.HashMap;

public class TencentWeiboActivity extends BaseActivity implements MainHeaderLayout.OnHeaderClickListener, View.OnClickListener, PlatformActionListener {

    // private
    private View                         mRootView;
    private MainHeaderLayout             mHeaderLayout;

    // list
    private ListView                     mListView;
    private PlatformTencentWeiboAdapter  mAdapter;

    // header
    private ImageView                    mIvGender;
    private RoundCornerImageView         mIvAvatar;
    private HandyTextView                mHtvNickname;
    private HandyTextView                mHtvLocation;
    private HandyTextView                mHtvSignature;
    private HandyTextView                mHtvFansNum;
    private HandyTextView                mHtvTweetNum;
    private HandyTextView                mHtvIdolNum;

    // data
    private final int                    COUNT_EACH_PAGE = 10;
    private int                          mCurrentPage;

    // ShareSDK download
    private Platform                     mPlatform;
    private String                       mPlatformAccount;
    private String                       mAvatarHead;
    private String                       mAvatarLarge;

    private final int                    IC_MALE         = R.drawable.ic_male;
    private final int                    IC_FEMALE       = R.drawable.ic_female;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_platform_tencentweibo);
        initViews();
        initEvents();
        initValues();
    }

    @Override
    protected void onDestroy() {
        // Detaches this activity so the platform stops delivering callbacks to it after
        // destruction.
        mPlatform.setPlatformActionListener(null);
        super.onDestroy();
    }

    @Override
    protected void initViews() {
        mRootView = findViewById(R.id.platform_tencentweibo_root);
        mHeaderLayout = (MainHeaderLayout) findViewById(R.id.platform_tencentweibo_mhl_header);
        mListView = (ListView) findViewById(R.id.platform_tencentweibo_lv_weibo);
        // The header is inflated with the list as parent but not attached, then added above the
        // rows. Its child views are looked up through header.findViewById because they live inside
        // that inflated view.
        View header = getLayoutInflater().inflate(R.layout.activity_platform_tencentweibo_header, mListView, false);
        mListView.addHeaderView(header);
        mIvGender = (ImageView) header.findViewById(R.id.platform_tencentweibo_iv_gender);
        mIvAvatar = (RoundCornerImageView) header.findViewById(R.id.platform_tencentweibo_riv_user_avatar);
        mHtvNickname = (HandyTextView) header.findViewById(R.id.platform_tencentweibo_htv_nickname);
        mHtvLocation = (HandyTextView) header.findViewById(R.id.platform_tencentweibo_htv_location);
        mHtvSignature = (HandyTextView) header.findViewById(R.id.platform_tencentweibo_htv_signature);
        mHtvTweetNum = (HandyTextView) header.findViewById(R.id.platform_tencentweibo_htv_weibo);
        mHtvIdolNum = (HandyTextView) header.findViewById(R.id.platform_tencentweibo_htv_concern);
        mHtvFansNum = (HandyTextView) header.findViewById(R.id.platform_tencentweibo_htv_fans);
    }

    @Override
    protected void initEvents() {
        mHeaderLayout.setTitle("腾讯微博", R.drawable.ic_back, "返回", 0, "查看更多");
        mHeaderLayout.setOnHeaderClickListener(this);
        mIvAvatar.setOnClickListener(this);
    }

    private void initValues() {
        ShareSDK.initSDK(this);
        // The adapter starts from a new empty list, and the activity keeps no reference to that
        // list.
        mAdapter = new PlatformTencentWeiboAdapter(this, mListView, new ArrayList<>());
        mListView.setAdapter(mAdapter);
        mPlatformAccount = getIntent().getStringExtra("platformAccount");
        mPlatform = ShareSDK.getPlatform(TencentWeibo.NAME);
        mPlatform.setPlatformActionListener(this);

        // An empty or missing extra leads to showUser(null). No timeline request is made anywhere
        // in initValues.
        if (TextUtils.isEmpty(mPlatformAccount)) {
            mPlatform.showUser(null);
        } else {
            mPlatform.showUser(mPlatformAccount);
        }
    }

    /**
     * Fills the header from a parsed user and does nothing for null. Both avatar URLs are the head
     * base plus "/120", so head "X" gives "X/120" for the thumbnail and the large image alike.
     * Gender 0 selects the male icon and 1 the female icon; any other value leaves the icon
     * unchanged.
     */
    private void updateHeader(PlatformTencentWeiboEntity user) {
        if (user != null) {
            mAvatarHead = user.getHead() + "/120";
            mAvatarLarge = user.getHead() + "/120";
            if (!TextUtils.isEmpty(user.getHead())) {
            }
            NetworkImageLoader.displayMemoryCacheByGetMethod(mAvatarHead, mIvAvatar, null, null);
            // gender: 0 male, 1 female
            if (user.getGender() == 0) {
                mIvGender.setImageResource(IC_MALE);
            } else if (user.getGender() == 1) {
                mIvGender.setImageResource(IC_FEMALE);
            }
            mHtvNickname.setText(user.getNick());
            mHtvLocation.setText(user.getLocation());
            mHtvTweetNum.setText(user.getTweetnum() + "");
            mHtvIdolNum.setText(user.getIdolnum() + "");
            mHtvFansNum.setText(user.getFansnum() + "");
        }
    }

    @Override
    public void onLeftClick() {
        finish();
    }

    @Override
    public void onRightClick() {
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        // Opens the site root rather than a page for this user.
        Uri content_url = Uri.parse("http://t.qq.com/");
        intent.setData(content_url);
        startActivity(intent);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Sends the same "/120" avatar URL as both thumbnail and full image, one entry each,
            // matching photoNumber 1. After the activity starts, control continues into default,
            // which only breaks.
            case R.id.platform_tencentweibo_riv_user_avatar:
                Intent intent = new Intent(this, ImageBrowserActivity.class);
                intent.putExtra("image_type", "image_avatar");
                intent.putExtra("http_method", "method_get");
                intent.putExtra("position", 0);
                intent.putExtra("photoNumber", 1);
                ArrayList<String> thumbnailList = new ArrayList<String>();
                ArrayList<String> originalList = new ArrayList<String>();
                thumbnailList.add(mAvatarHead);
                originalList.add(mAvatarLarge);
                intent.putExtra("photoNames", originalList);
                intent.putExtra("photoThumbnail", thumbnailList);
                startActivity(intent);
                overridePendingTransition(R.anim.zoom_enter, 0);
            default:
                break;
        }
    }

    @Override
    public void onCancel(Platform platform, int action) {
    }

    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> object) {
        // Logs every action code before dispatching on it.
        Log.i("sharesdk complete", "action" + action);
        switch (action) {
            case 7: { // timeline
                // The timeline payload is formatted and logged only; the Runnable posted for it
                // does nothing.
                final String jsonStr = JSONHelper.formatHashMap(object);
                Log.i("sharesdk timeline", jsonStr);
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                    }
                });
                break;
            }
            case 8: { // user info
                // The map is formatted on the callback thread and parsed on the UI thread. A parse
                // exception shows a toast, logs the message and leaves the header unchanged.
                final String jsonStr = JSONHelper.formatHashMap(object);
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        try {
                            PlatformTencentWeiboEntity entity = JSONHelper.parseObject(jsonStr, PlatformTencentWeiboEntity.class);
                            updateHeader(entity);
                        } catch (Exception e) {
                            showCustomToast("腾讯微博出错，请稍后再试");
                            Log.i("sharesdk userinfo", String.valueOf(e.getMessage()));
                        }
                    }
                });
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onError(Platform platform, int action, Throwable throwable) {
        // Every failure, whatever its action code, gets the same toast and log line; no state is
        // reset because this screen keeps no paging state.
        final String message = throwable.getMessage();
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                showCustomToast("腾讯微博出错，请稍后再试");
                Log.i("sharesdk timeline", String.valueOf(message));
            }
        });
    }
}
