package com.fenlazo.com.util;

import android.content.Context;
import android.util.Log;

/**
 * Usage tracking: the analytics service is not part of this build, so each event is a log line.
 */
public final class TrackerUtils {
	private static final String TAG = "Tracker";

	public static void trackScreen(Context context, String screen) {
		Log.i(TAG, "screen " + screen);
	}

	public static void trackEventWithAction(Context context, String category, String label, String action) {
		Log.i(TAG, "event " + category + " " + label + " " + action);
	}
}
