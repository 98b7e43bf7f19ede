/*
 * Reads and writes the app's settings as string key/value rows in a "settings" table opened
 * through SettingsDbHelper. Each typed getter and setter converts its value to or from a string
 * and goes through the private get and put. Every call opens its own database and closes it before
 * returning, so nothing is cached and calls need no set order. A key with no row reads as the
 * getter's default.
 */
package com.fenlazo.com.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.fenlazo.com.R;
import com.fenlazo.com.database.SettingsDbHelper;

/**
 * The app's settings, kept as key/value rows in the settings table of superuser.sqlite.
 */
public final class SettingsUtil {

	/**
	 * Returns the first matching row's value, or defaultValue when no row has the key. The finally
	 * block closes the cursor and the database even when reading throws, so no lookup leaves a
	 * handle open.
	 */
	private static String get(Context context, String key, String defaultValue) {
		SQLiteDatabase database = new SettingsDbHelper(context).getReadableDatabase();
		Cursor cursor = database.query("settings", new String[] { "value" }, "key = ?", new String[] { key }, null, null, null);
		try {
			return cursor.moveToNext() ? cursor.getString(0) : defaultValue;
		} finally {
			cursor.close();
			database.close();
		}
	}

	private static void put(Context context, String key, String value) {
		SQLiteDatabase database = new SettingsDbHelper(context).getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("key", key);
		values.put("value", value);
		// SQLite replace inserts the row and first deletes any row that clashes with it on a
		// unique or primary-key column.
		database.replace("settings", null, values);
		database.close();
	}

	/**
	 * The request prompt's countdown takes 100 steps of 1000 / (100 / factor) ms, so the factor is
	 * the prompt timespan in seconds.
	 */
	public static int getSpeedFactor(Context context) {
		// Reads the same stored value as getTimeSpan. With the default 10, each step is 1000 /
		// (100 / 10) = 100 ms, so 100 steps take 10 s.
		return getTimeSpan(context);
	}

	public static int getTimeSpan(Context context) {
		// Unset means 10 seconds. Integer.parseInt throws NumberFormatException if the stored text
		// is not a plain integer.
		return Integer.parseInt(get(context, "timespan", "10"));
	}

	public static void setTimeSpan(Context context, int seconds) {
		put(context, "timespan", String.valueOf(seconds));
	}

	public static boolean isToastEnabled(Context context) {
		// Boolean.parseBoolean is true only for "true" in any letter case, so any other stored
		// text reads as off. No row reads as on.
		return Boolean.parseBoolean(get(context, "toast", "true"));
	}

	public static void setToastEnabled(Context context, boolean enabled) {
		put(context, "toast", String.valueOf(enabled));
	}

	public static boolean isAllowed(Context context) {
		// No row reads as false.
		return Boolean.parseBoolean(get(context, "allowed", "false"));
	}

	public static void setAllowed(Context context, boolean allowed) {
		put(context, "allowed", String.valueOf(allowed));
	}

	public static boolean isRefreshPending(Context context) {
		return Boolean.parseBoolean(get(context, "refresh_pending", "false"));
	}

	public static void setRefreshPending(Context context, boolean pending) {
		put(context, "refresh_pending", String.valueOf(pending));
	}

	/**
	 * Base address of the recommendation server, without a trailing slash.
	 */
	public static String getServerUrl(Context context) {
		// A stored row overrides the R.string.server_url resource, which is used only when no row
		// exists.
		return get(context, "server_url", context.getString(R.string.server_url));
	}

	public static void setServerUrl(Context context, String url) {
		put(context, "server_url", url);
	}
}
