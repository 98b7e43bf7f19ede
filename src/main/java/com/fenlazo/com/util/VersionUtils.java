/*
 * Returns this app's manifest versionName, or an empty string when the package manager cannot find
 * the app's own package.
 */
package com.fenlazo.com.util;

import android.content.Context;
import android.content.pm.PackageManager;

public final class VersionUtils {
	/** The versionName of this app's manifest. */
	public static String getVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}
}
