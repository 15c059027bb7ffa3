/*
 * Null-guarded wrappers: each method forwards to the same-named View or ListView call and does
 * nothing when the view is null.
 */
package com.evlenix.papertape.android.util;

import android.view.View;
import android.widget.ListView;

/**
 * 各系统版本通用的 View 操作
 */
public class CompatibilityUtils {

	public static void setSelectionFromTop(ListView listView, int position, int y) {
		if (listView != null) {
			listView.setSelectionFromTop(position, y);
		}
	}

	public static void setAlpha(View view, float alpha) {
		if (view != null) {
			view.setAlpha(alpha);
		}
	}
}
