/*
 * Shows a full-screen countdown to the next 20:00 when BarFlagUtils gives flag 1, or to the next
 * 12:00 otherwise. Showing the window calls start, which computes the remaining hours, minutes and
 * seconds and sends a Handler message. Each message redraws the time, steps it down one second
 * and, while mEnabled is set, re-posts itself a second later. dismiss clears mEnabled, so the
 * chain is not re-posted.
 */
package com.evlenix.papertape.android.popupwindow;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.text.format.Time;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.TextView;

import com.evlenix.papertape.android.BaseActivity;
import com.evlenix.papertape.android.BasePopupWindow;
import com.evlenix.papertape.android.R;
import com.evlenix.papertape.android.util.BarFlagUtils;

@SuppressLint("ViewConstructor")
public class PostBarFlagPopupWindow extends BasePopupWindow implements
		View.OnClickListener {

	private boolean mEnabled;

	private TextView mTvTime;

	private int mHour;
	private int mMinute;
	private int mSecond;

	private Handler mTimeHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The message's what carries the seconds value it was sent with, so a queued message
			// whose value no longer matches mSecond is ignored. Borrows carry upward: 01:00:00
			// steps to 00:59:59. Once the fields would go below 00:00:00, they are clamped and
			// stay at zero.
			if (msg.what == mSecond) {
				showTime();
				mSecond--;
				if (mSecond < 0) {
					mSecond += 60;
					mMinute--;
					if (mMinute < 0) {
						mMinute += 60;
						mHour--;
						if (mHour < 0) {
							mHour = mMinute = mSecond = 0;
						}
					}
				}
				if (mEnabled) {
					mTimeHandler.sendEmptyMessageDelayed(mSecond, 1000);
				}
			}
		}
	};

	public PostBarFlagPopupWindow(BaseActivity activity) {
		super(LayoutInflater.from(activity).inflate(
				R.layout.dialog_postbar_flag, null), LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);

		super.setAnimation(R.anim.pull_in);
	}

	@Override
	public void initViews() {
	}

	@Override
	public void initEvents() {
		// 等待
		findViewById(R.id.dialog_postbar_flag_tv_waiting)
				.setOnClickListener(this);
		// 主界面
		findViewById(R.id.dialog_postbar_flag_ll_main).setOnClickListener(this);
	}

	@Override
	public void init() {
	}

	@Override
	protected void afterShown() {

	}

	/**
	 * 开始，执行计时操作
	 */
	private void start() {
		mEnabled = true;
		countDown();
	}

	private void stop() {
		mEnabled = false;
	}

	/**
	 * When the seconds are nonzero, one hour is borrowed as 59 minutes and 60 seconds. Example
	 * with flag 0 at 10:15:30: hourTo becomes 11, mSecond 30, mMinute 44 and mHour 1, so 01:44:30
	 * remains. A target hour already passed today gets 24 hours added.
	 */
	private void countDown() {
		Time time = new Time();
		time.set(System.currentTimeMillis());
		int hour = time.hour;
		int minute = time.minute;
		int second = time.second;
		int flag = BarFlagUtils.getBarFlag();
		int hourTo = 0;
		int minuteTo = 0;
		int secondTo = 0;
		if (flag == 1) {
			hourTo = 20;
		} else {
			hourTo = 12;
		}
		if (second > 0) {
			secondTo += 60;
			minuteTo += 59;
			hourTo -= 1;
		}
		mSecond = secondTo - second;
		mMinute = minuteTo - minute;
		if (mMinute < 0) {
			mMinute += 60;
			hourTo -= 1;
		}
		if (hourTo < hour) {
			hourTo += 24;
		}
		mHour = hourTo - hour;

		if (mHour < 0) {
			mHour = mMinute = mSecond = 0;
		}
		mTimeHandler.sendEmptyMessage(mSecond);
	}

	/**
	 * Shows the current value before the handler decrements it, with two-digit fields such as
	 * 01:44:30.
	 */
	private void showTime() {
		String timeStr = "倒计时 ";
		timeStr += String.format("%02d", mHour);
		timeStr += ":";
		timeStr += String.format("%02d", mMinute);
		timeStr += ":";
		timeStr += String.format("%02d", mSecond);
		getTvTime().setText(timeStr);
	}

	private TextView getTvTime() {
		if (mTvTime == null) {
			mTvTime = (TextView) findViewById(R.id.dialog_postbar_flag_tv_time);
		}
		return mTvTime;
	}

	@Override
	public void showViewTopCenter(View parent) {
		start();
		super.showViewTopCenter(parent);
	}

	@Override
	public void showViewCenter(View parent) {
		start();
		super.showViewCenter(parent);
	}

	@Override
	public void dismiss() {
		stop();
		super.dismiss();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.dialog_postbar_flag_tv_waiting:
			dismiss();
			break;
		case R.id.dialog_postbar_flag_ll_main:
			break;
		default:
			break;
		}
	}

}
