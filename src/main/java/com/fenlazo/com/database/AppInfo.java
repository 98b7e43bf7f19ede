/*
 * Log entry record: a UidCommandInfo plus the action, log row id and int date that
 * SettingsDbHelper stores in the log table.
 */
package com.fenlazo.com.database;

public final class AppInfo extends UidCommandInfo {
	  public String action;
	  public long logId;
	  public int date;
}
