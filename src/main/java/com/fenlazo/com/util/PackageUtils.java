package com.fenlazo.com.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.io.File;

/**
 * Package manager look-ups.
 */
public final class PackageUtils {

	/**
	 * True when the package manager knows pkg; with checkCodePath, its code path must still exist
	 * too (a system app whose files were removed stays known until the next boot).
	 */
	public static boolean isPackageInstalled(Context context, String pkg, boolean checkCodePath) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(pkg, 0);
			return !checkCodePath || (info.sourceDir != null && new File(info.sourceDir).exists());
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}
