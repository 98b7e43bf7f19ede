package com.fenlazo.com.customview;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.Toast;

/**
 * Shows a short message over the list; a plain Toast, so the container is not needed.
 */
public class SnackbarUtils {
	public static void show(Activity activity, ViewGroup container, String text) {
		Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
	}
}
