/*
 * Reads and writes uid_policy. Each static method opens its own helper and database and closes
 * both before returning. savePolicy fills missing names from the package manager and then
 * replace-inserts by the (uid, desired_uid, command) key. fromCursor turns a row into a UidPolicy
 * and derives allow from the policy text. getPolicy looks a row up by package name, getPolicies
 * lists all rows with icons, and updatePolicy rewrites policy and until for one uid. The schema is
 * version 1, and onUpgrade does nothing.
 */
package com.fenlazo.com.database;

import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.fenlazo.com.R;
import com.fenlazo.com.entity.UidPolicy;

import java.util.ArrayList;

/**
 * Helper for "policy.sqlite": table uid_policy, one row per uid, desired uid and command ("" for
 * every command).
 */
public final class AppDbHelper extends SQLiteOpenHelper {

	public AppDbHelper(Context context) {
		super(context, "policy.sqlite", null, 1);
	}

	public static UidPolicy getPolicy(Context context, String packageName) {
		SQLiteDatabase database = new AppDbHelper(context).getReadableDatabase();
		Cursor cursor = database.query("uid_policy", null, "package_name = ?", new String[] { packageName }, null, null, null);
		try {
			// Only the first matching row is returned, even when the package has rows for several
			// commands; null when none match.
			return cursor.moveToNext() ? fromCursor(cursor) : null;
		} finally {
			// finally closes the cursor and then the database, even when fromCursor throws.
			cursor.close();
			database.close();
		}
	}

	/**
	 * Stores the policy, replacing the row of the same uid, desired uid and command; a null
	 * packageName or name is first taken from the package manager for the uid.
	 */
	public static void savePolicy(Context context, UidPolicy policy) {
		PackageManager pm = context.getPackageManager();
		String[] pkgs = pm.getPackagesForUid(policy.uid);
		// When the uid has no package, the names stay as given, possibly null.
		if (pkgs != null && pkgs.length > 0) {
			if (policy.packageName == null)
				policy.packageName = pkgs[0];
			if (policy.name == null) {
				try {
					policy.name = pm.getApplicationInfo(pkgs[0], 0).loadLabel(pm).toString();
				} catch (PackageManager.NameNotFoundException e) {
				}
			}
		}
		ContentValues values = new ContentValues();
		values.put("uid", policy.uid);
		values.put("desired_uid", policy.desiredUid);
		// command is NOT NULL and part of the key, so a null command is stored as "" and matches
		// every command.
		values.put("command", policy.command == null ? "" : policy.command);
		values.put("policy", policy.policy);
		values.put("until", policy.until);
		values.put("logging", policy.logging ? 1 : 0);
		values.put("name", policy.name);
		values.put("package_name", policy.packageName);
		values.put("desired_name", policy.desiredName);
		values.put("username", policy.username);
		SQLiteDatabase database = new AppDbHelper(context).getWritableDatabase();
		// replace deletes any row with the same key first, so saving uid 10050 twice with the same
		// desired uid and command leaves one row.
		database.replace("uid_policy", null, values);
		database.close();
	}

	/** Sets policy and until on every row of the uid. */
	public static void updatePolicy(String uid, int until, Context context, String policy) {
		ContentValues values = new ContentValues();
		values.put("policy", policy);
		values.put("until", until);
		SQLiteDatabase database = new AppDbHelper(context).getWritableDatabase();
		// Every row of the uid changes together, across desired uids and commands.
		database.update("uid_policy", values, "uid = ?", new String[] { uid });
		database.close();
	}

	public static UidPolicy fromCursor(Cursor cursor) {
		UidPolicy policy = new UidPolicy();
		policy.readFrom(cursor);
		policy.policy = cursor.getString(cursor.getColumnIndex("policy"));
		policy.until = cursor.getInt(cursor.getColumnIndex("until"));
		policy.logging = cursor.getInt(cursor.getColumnIndex("logging")) != 0;
		// allow is true only for the exact text "allow"; null or any other text gives false.
		policy.allow = "allow".equals(policy.policy);
		return policy;
	}

	/** Every stored policy, with the app's icon when it is installed, else Icon default_icon. */
	public static ArrayList<UidPolicy> getPolicies(Context context) {
		PackageManager pm = context.getPackageManager();
		ArrayList<UidPolicy> list = new ArrayList<UidPolicy>();
		SQLiteDatabase database = new AppDbHelper(context).getReadableDatabase();
		Cursor cursor = database.query("uid_policy", null, null, null, null, null, null);
		try {
			while (cursor.moveToNext()) {
				UidPolicy policy = fromCursor(cursor);
				// Icon is set on every row, while drawable is set only when the package is still
				// installed.
				policy.Icon = R.drawable.default_icon;
				if (policy.packageName != null) {
					try {
						policy.drawable = pm.getApplicationIcon(policy.packageName);
					} catch (PackageManager.NameNotFoundException e) {
					}
				}
				list.add(policy);
			}
		} finally {
			cursor.close();
			database.close();
		}
		return list;
	}

	@Override
	public final void onCreate(SQLiteDatabase database) {
		// The composite primary key is what savePolicy's replace matches on.
		database.execSQL("create table uid_policy (uid integer, desired_uid integer, command text not null, policy text, until integer, logging integer, name text, package_name text, desired_name text, username text, primary key (uid, desired_uid, command))");
	}

	@Override
	public final void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
	}
}
