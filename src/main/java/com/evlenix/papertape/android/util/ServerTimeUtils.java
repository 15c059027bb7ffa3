/*
 * Keeps a running server clock and the post bar's day/night switch. startSynchronize stores the
 * gap between a server time and the device clock, then a daemon Timer recomputes ServerTime from
 * the device clock plus that gap each second. After each update, checkHour compares the local-time
 * hour index with the last one and, on a change, posts a flag update to the main thread.
 * startSynchronize must run first, since it creates the main-thread handler checkHour posts to.
 */
package com.evlenix.papertape.android.util;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.format.Time;

import com.evlenix.papertape.android.BaseApplication;
import com.evlenix.papertape.android.activity.postbar.PostBarSwitchActivity;
import com.evlenix.papertape.android.event.postbarevent.PostBarSwitchEvent;

import de.greenrobot.event.EventBus;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 服务器时间。每次收到服务器的 system_time 时校准，之后每秒随本机时钟前进。
 * <p>
 * 百吧按服务器时间分日夜（见 BarFlagUtils）：每进入一个新的小时就按服务器时间更新日夜标志；
 * 标志变了而百吧界面开着时，通知它们关闭（PostBarSwitchEvent）并打开切换界面。
 */
public class ServerTimeUtils {
	/**
	 * 当前服务器时间（毫秒），未校准时为 0
	 */
	public static long ServerTime = 0;
	/**
	 * 打开着的百吧界面数，由 BasePostBarActivity 维护
	 */
	public static int PostBarActivityCount = 0;

	private static final long TICK = 1000;
	private static final long HOUR = 60 * 60 * 1000;

	/**
	 * 服务器时间减去本机时间
	 */
	private static long Offset = 0;
	private static Timer Ticker;
	/**
	 * Starts at -1, so the first check after calibration posts an update.
	 */
	private static long LastHour = -1;
	private static Handler MainHandler;

	/**
	 * Recalibrating only resets the offset; the timer is created once, and it first fires one TICK
	 * later.
	 */
	public static synchronized void startSynchronize(long systemTime) {
		Offset = systemTime - System.currentTimeMillis();
		ServerTime = systemTime;
		if (MainHandler == null) {
			MainHandler = new Handler(Looper.getMainLooper());
		}
		if (Ticker == null) {
			Ticker = new Timer("ServerTime", true);
			Ticker.schedule(new TimerTask() {
				@Override
				public void run() {
					tick();
				}
			}, TICK, TICK);
		}
		checkHour();
	}

	private static synchronized void tick() {
		// Device clock changes made after calibration shift ServerTime until the next calibration.
		ServerTime = System.currentTimeMillis() + Offset;
		checkHour();
	}

	/**
	 * 进入新的小时（或第一次校准）时，在主线程按服务器时间更新百吧的日夜标志
	 */
	private static void checkHour() {
		long hour = localHour(ServerTime);
		if (hour != LastHour) {
			LastHour = hour;
			// Captured now so the main thread gets the time that crossed the hour.
			final long time = ServerTime;
			MainHandler.post(new Runnable() {
				@Override
				public void run() {
					updateBarFlag(time);
				}
			});
		}
	}

	private static void updateBarFlag(long time) {
		int oldFlag = BarFlagUtils.getBarFlag();
		BarFlagUtils.updateBarFlagByServerTime(time);
		if (BarFlagUtils.getBarFlag() != oldFlag && PostBarActivityCount > 0) {
			EventBus.getDefault().post(new PostBarSwitchEvent());
			BaseApplication application = BaseApplication.getInstance();
			Intent intent = new Intent(application, PostBarSwitchActivity.class);
			// Needed because the start comes from the application context, not an activity.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			application.startActivity(intent);
		}
	}

	/**
	 * 本地时区下的整点编号，用来判断是否进入了新的小时
	 */
	private static long localHour(long time) {
		Time t = new Time();
		t.set(time);
		// For local 14:25:37.250 it subtracts 1537 s and 250 ms, landing on 14:00:00.000; every
		// instant in that local hour gives the same index.
		return (time - (t.minute * 60L + t.second) * 1000L - time % 1000) / HOUR;
	}
}
