/*
 * Holds the requesting and target uid, the command and the names that a policy row and a log row
 * share. readFrom fills every field from the cursor's current row, looking each column up by name.
 */
package com.fenlazo.com.database;

import android.database.Cursor;

/**
 * Who asked for what: the fields shared by a policy row and a log row.
 */
public class UidCommandInfo {
	public int uid;
	public int desiredUid;
	public String command;
	public String name;
	public String packageName;
	public String desiredName;
	public String username;

	/**
	 * Each named column must be in the cursor's query, because getColumnIndex gives -1 for a
	 * missing one.
	 */
	public void readFrom(Cursor cursor) {
		uid = cursor.getInt(cursor.getColumnIndex("uid"));
		desiredUid = cursor.getInt(cursor.getColumnIndex("desired_uid"));
		command = cursor.getString(cursor.getColumnIndex("command"));
		name = cursor.getString(cursor.getColumnIndex("name"));
		packageName = cursor.getString(cursor.getColumnIndex("package_name"));
		desiredName = cursor.getString(cursor.getColumnIndex("desired_name"));
		username = cursor.getString(cursor.getColumnIndex("username"));
	}
}
