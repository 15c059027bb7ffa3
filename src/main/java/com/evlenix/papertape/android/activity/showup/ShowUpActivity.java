/*
 * Shows a menu of six kinds of show-up post and opens the matching screen when a row is tapped. On
 * creation it subscribes to EventBus, initialises ShareSDK, and loads the Douban account kept by
 * PreferencesManager into the platform's database. The sub-screens post a ShowUpSuccessEvent when
 * their popup is dismissed, and this menu finishes itself on receiving it. On destroy it
 * unsubscribes and removes the account again.
 */
package com.evlenix.papertape.android.activity.showup;

import android.os.Bundle;
import android.view.View;

import cn.sharesdk.douban.Douban;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;

import com.evlenix.papertape.android.BaseActivity;
import com.evlenix.papertape.android.R;
import com.evlenix.papertape.android.event.ShowUpSuccessEvent;
import com.evlenix.papertape.android.util.PreferencesManager;
import com.evlenix.papertape.android.view.MainHeaderLayout;

import de.greenrobot.event.EventBus;

public class ShowUpActivity extends BaseActivity implements View.OnClickListener, MainHeaderLayout.OnHeaderClickListener {

    /** 顶部栏 */
    private MainHeaderLayout mMhlHeader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_showup);
        // Pairs with the unregister in onDestroy; without it onEventMainThread would never be
        // called, and this menu would stay open after a post succeeds.
        EventBus.getDefault().register(this);

        // 初始化分享
        ShareSDK.initSDK(this);
        Platform platform = ShareSDK.getPlatform(Douban.NAME);
        // Any account the platform already holds is dropped first, so the imported one is the only
        // one present.
        platform.removeAccount();
        // The account is loaded before any option screen can be opened, so Douban requests made
        // later under the same platform name can use it.
        platform.getDb().importData(PreferencesManager.getInstance().getDoubanAccount());

        initViews();
        initEvents();
        initValues();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        Platform platform = ShareSDK.getPlatform(Douban.NAME);
        // Undoes the import done in onCreate once the menu goes away.
        platform.getDb().removeAccount();
        super.onDestroy();
    }

    @Override
    protected void initViews() {
        mMhlHeader = (MainHeaderLayout) findViewById(R.id.activity_showup_mhl_headerlayout);
    }

    @Override
    protected void initEvents() {
        // All six option rows share this activity's onClick, which picks the screen to open from
        // the view id.
        setOnClickListener(this, new int[]{R.id.activity_showup_rl_book, R.id.activity_showup_rl_location,
            R.id.activity_showup_rl_movie, R.id.activity_showup_rl_music, R.id.activity_showup_rl_game,
            R.id.activity_showup_rl_emotion});
        mMhlHeader.setOnHeaderClickListener(this);
    }

    private void initValues() {
        mMhlHeader.setTitle("冒泡", R.drawable.ic_back, "返回", 0, null);
    }

    /**
     * 接收跳泡成功的消息
     * @param event 跳泡成功的消息
     */
    public void onEventMainThread(ShowUpSuccessEvent event) {
        // EventBus finds this method by its name and runs it on the main thread, so finishing here
        // is done on the UI thread.
        this.finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 图书跳泡
            case R.id.activity_showup_rl_book:
                startActivity(ShowUpWithBookActivity.class);
                break;
            // 音乐跳泡
            case R.id.activity_showup_rl_music:
                startActivity(ShowUpWithMusicActivity.class);
                break;
            // 电影跳泡
            case R.id.activity_showup_rl_movie:
                startActivity(ShowUpWithMovieActivity.class);
                break;
            // 游戏跳泡
            case R.id.activity_showup_rl_game:
                startActivity(ShowUpWithGameActivity.class);
                break;
            // 地址跳泡
            case R.id.activity_showup_rl_location:
                startActivity(ShowUpWithLocationActivity.class);
                break;
            // 情绪跳泡
            case R.id.activity_showup_rl_emotion:
                startActivity(ShowUpWithEmotionActivity.class);
                break;
            // Only the six row ids are bound to this listener, so other ids do nothing.
            default:
                break;
        }
    }

    @Override
    public void onLeftClick() {
        // The header's left button behaves exactly like the system back key.
        onBackPressed();
    }

    @Override
    public void onRightClick() {

    }
}
