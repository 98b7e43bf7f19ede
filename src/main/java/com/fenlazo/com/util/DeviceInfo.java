package com.fenlazo.com.util;

import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;

public final class DeviceInfo {
	/** Width in pixels of the screen the design sizes are given for. */
	private static final float DESIGN_WIDTH = 1080f;

	/**
	 * A text size in sp for a size given in pixels of the 1080 px wide design, scaled to this
	 * screen's width.
	 */
	public static float toScaledPixels(Context context, int designSize) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		int width = Math.min(metrics.widthPixels, metrics.heightPixels);
		return designSize * width / DESIGN_WIDTH / metrics.scaledDensity;
	}

	public static boolean isLargeScreen(Context context) {
		int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
		return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}
}
