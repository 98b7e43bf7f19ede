package com.fenlazo.com.util;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.fenlazo.com.entity.DeleteAppItem;
import com.fenlazo.com.entity.RecommandEntity;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Talks to the recommendation server: reads its pages and reports clicks and uninstalls.
 */
public final class NetUtils {
	/** Reports that the store button of a recommended app was pressed. */
	public static void startRecommend(Activity activity, RecommandEntity entity) {
		report(activity, "recommend", entity.getPackage_id());
	}

	/** Reports that a user app was uninstalled. */
	public static void startDelete(Activity activity, DeleteAppItem item) {
		report(activity, "delete", item.getAppPackage());
	}

	private static void report(Context context, String event, String packageName) {
		try {
			String url = SettingsUtil.getServerUrl(context) + "/report?event=" + URLEncoder.encode(event, "UTF-8")
					+ "&package=" + URLEncoder.encode(packageName, "UTF-8");
			new Thread(new Report(url)).start();
		} catch (UnsupportedEncodingException e) {
			throw new AssertionError(e);
		}
	}

	/** GETs the url and returns its body as UTF-8 text; call it off the UI thread. */
	public static String readText(String url) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try {
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) > 0; ) {
				out.write(buffer, 0, n);
			}
			return out.toString("UTF-8");
		} finally {
			connection.disconnect();
		}
	}

	private static final class Report implements Runnable {
		private final String url;

		Report(String url) {
			this.url = url;
		}

		@Override
		public void run() {
			try {
				readText(url);
			} catch (IOException e) {
				Log.w("NetUtils", "report not sent: " + url, e);
			}
		}
	}
}
