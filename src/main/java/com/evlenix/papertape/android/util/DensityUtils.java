/*
 * Keeps the display density and width in static fields, which hold 1.0 and 0 until initialize
 * runs, and converts dp to pixels.
 */
package com.evlenix.papertape.android.util;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * 屏幕密度和宽度，由 BaseApplication 启动时 initialize
 */
public class DensityUtils {
	public static float Density = 1.0F;
	public static int ScreenWidth = 0;

	public static void initialize(Context context) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		Density = metrics.density;
		ScreenWidth = metrics.widthPixels;
	}

	public static int dip2px(Context context, int dip) {
		float density = context.getResources().getDisplayMetrics().density;
		// Reads the density fresh rather than from Density; adding 0.5 rounds to the nearest
		// pixel, so 3 dp at density 1.5 gives 5.
		return (int) (dip * density + 0.5F);
	}
}
