/*
 * Shows and hides the soft keyboard through the InputMethodManager system service. Showing focuses
 * the view first, and the delayed variant posts the same call to the view's queue 300 ms later.
 * Hiding closes the keyboard for a window token, taken from the focused view when there is one and
 * otherwise from the activity's decor view. Every method returns quietly on null arguments.
 */
package com.evlenix.papertape.android.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 软键盘的弹出与收起
 */
public class KeyboardUtils {
	/**
	 * 延迟弹出的时间，等待界面（例如向导的切换动画）就绪
	 */
	private static final long SHOW_DELAY = 300;

	public static void showSoftInput(View view) {
		if (view == null) {
			return;
		}
		// The input method serves the focused view, so focus is requested before asking for the
		// keyboard.
		view.requestFocus();
		InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(
				Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
	}

	public static void showSoftInputDelay(final View view) {
		if (view == null) {
			return;
		}
		// The Runnable runs on the view's UI thread after SHOW_DELAY milliseconds.
		view.postDelayed(new Runnable() {
			@Override
			public void run() {
				showSoftInput(view);
			}
		}, SHOW_DELAY);
	}

	public static void hideSoftInput(Context context, View view) {
		if (context == null || view == null) {
			return;
		}
		InputMethodManager imm = (InputMethodManager) context.getSystemService(
				Context.INPUT_METHOD_SERVICE);
		// Any view attached to the window supplies the same window token; flag 0 requests no
		// special hide behaviour.
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	/**
	 * 收起该界面窗口上的软键盘
	 */
	public static void hideSoftInput(Activity activity) {
		if (activity == null || activity.getWindow() == null) {
			return;
		}
		hideSoftInput(activity, activity.getWindow().getDecorView());
	}

	/**
	 * 收起当前有焦点的输入框的软键盘
	 */
	public static void hideFocusedSoftInput(Activity activity) {
		if (activity == null) {
			return;
		}
		View focused = activity.getCurrentFocus();
		if (focused != null) {
			hideSoftInput(activity, focused);
		} else {
			hideSoftInput(activity);
		}
	}
}
