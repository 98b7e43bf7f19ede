package com.fenlazo.com.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public final class NetworkUtils {
	/**
	 * Opens the url in whatever app views it, usually the browser.
	 */
	public static void openUrl(Activity activity, String url) {
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}
}
