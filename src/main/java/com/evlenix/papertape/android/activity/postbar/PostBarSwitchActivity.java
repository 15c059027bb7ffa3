/*
 * Short transition screen shown while switching bars. It then opens RelayActivity with "switch"
 * set to true and finishes. With the "noTime" extra it waits one second; otherwise a Handler
 * counts down once per second. Taps and the back key do nothing, so the only way out is
 * goToPostBar. Pending handler work is removed in onDestroy.
 */
package com.evlenix.papertape.android.activity.postbar;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.evlenix.papertape.android.BaseActivity;
import com.evlenix.papertape.android.R;
import com.evlenix.papertape.android.util.BarFlagUtils;

public class PostBarSwitchActivity extends BaseActivity implements View.OnClickListener {

    private View mRootView;
    private boolean mNoTime;
    /**
     * Countdown value. The first message drops it to 3 at once, then to 2, 1 and 0 at one-second
     * steps, so the switch fires about 3 seconds after start.
     */
    private int time = 4;
    /**
     * Built as a field, so it is tied to the main thread's looper. Each message decrements time
     * and either schedules the next tick or switches once time reaches 0.
     */
    private Handler mTimeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            PostBarSwitchActivity.this.time--;
            if (PostBarSwitchActivity.this.time > 0) {
                mTimeHandler.sendEmptyMessageDelayed(0, 1000);
            } else {
                switchPostBar();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BarFlagUtils.setTheme(this);
        setContentView(R.layout.activity_postbar_switch);
        initViews();
        initEvents();
        initValues();
    }

    @Override
    protected void initViews() {
        mRootView = findViewById(R.id.postbar_switch_rl_root);
    }

    @Override
    protected void initEvents() {
        mRootView.setOnClickListener(this);
    }

    private void initValues() {
        mNoTime = getIntent().getBooleanExtra("noTime", false);
        // With noTime the countdown is skipped and a single one-second delay leads straight to
        // goToPostBar.
        if (mNoTime) {
            mTimeHandler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    goToPostBar();
                }
            }, 1000);
        } else {
            mTimeHandler.sendEmptyMessage(0);
        }
    }

    private void switchPostBar() {
        goToPostBar();
    }

    private void goToPostBar() {
        Intent intent = new Intent(this, RelayActivity.class);
        // CLEAR_TOP with SINGLE_TOP reuses a RelayActivity already in the task and closes
        // everything above it, instead of stacking a new copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("switch", true);
        startActivity(intent);
        // Must follow startActivity so the switch animation replaces the default transition.
        overridePendingTransition(R.anim.postbar_switch_in, R.anim.postbar_switch_out);
        finish();
    }

    /**
     * The root view's click listener is registered but does nothing.
     */
    @Override
    public void onClick(View v) {

    }

    /**
     * Back is swallowed, so the user cannot leave halfway through the switch.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    protected void onDestroy() {
        // Drops pending ticks and the delayed runnable, so a destroyed screen does not go on to
        // start RelayActivity.
        mTimeHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

}
