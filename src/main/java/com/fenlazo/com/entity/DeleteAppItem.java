/*
 * A plain bean for one installed app: its name, package, version, sort letter, icon, code path,
 * code size and whether it is a system app. It has no logic beyond a getter and a setter per
 * field.
 */
package com.fenlazo.com.entity;

import android.graphics.drawable.Drawable;

/**
 * An installed app in the uninstall list.
 */
public class DeleteAppItem {
	private String appName;
	private String appPackage;
	private String versionName;
	/**
	 * AppItemComparator orders apps by this key (digits, then letters, then "#" last). It must not
	 * be null there, since the comparison calls equals on it.
	 */
	private String sortLetters;
	private Drawable appIcon;
	/**
	 * AppItemDatabase writes this as the source_dir column of app.sqlite, and codeSize as the size
	 * column.
	 */
	private String codePath;
	private long codeSize;
	private boolean systemApp;

	public String getAppName() { return appName; }
	public void setAppName(String appName) { this.appName = appName; }
	public String getAppPackage() { return appPackage; }
	public void setAppPackage(String appPackage) { this.appPackage = appPackage; }
	public String getVersionName() { return versionName; }
	public void setVersionName(String versionName) { this.versionName = versionName; }
	public String getSortLetters() { return sortLetters; }
	public void setSortLetters(String sortLetters) { this.sortLetters = sortLetters; }
	public Drawable getAppIcon() { return appIcon; }
	public void setAppIcon(Drawable appIcon) { this.appIcon = appIcon; }
	public String getCodePath() { return codePath; }
	public void setCodePath(String codePath) { this.codePath = codePath; }
	public long getCodeSize() { return codeSize; }
	public void setCodeSize(long codeSize) { this.codeSize = codeSize; }
	public boolean isSystemApp() { return systemApp; }
	public void setSystemApp(boolean systemApp) { this.systemApp = systemApp; }
}
