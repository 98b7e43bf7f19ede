/*
 * Keeps the request log and a settings table in "superuser.sqlite". queryPolicy looks up the
 * stored policy through AppDbHelper. Unless that policy exists with logging turned off, it then
 * opens this database, prunes old log rows and appends the request. loadLogs reads the log back
 * newest first into AppInfo objects, and insertLog maps an AppInfo onto the log columns. The
 * policy lookup and the log write use two separate databases, each opened and closed within the
 * call.
 */
package com.fenlazo.com.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.fenlazo.com.entity.UidPolicy;

import java.util.ArrayList;

public final class SettingsDbHelper extends SQLiteOpenHelper {
	private static final int DATABASE_VERSION = 1;

	
	public SettingsDbHelper(Context context) {
		super(context, "superuser.sqlite", null, DATABASE_VERSION);
	}
	
	/**
	 * A row matches on uid and desired uid, with either the exact command or an empty command. A
	 * null command becomes "" first, because a query argument cannot be null. This also changes
	 * the caller's object.
	 */
	public static UidPolicy queryPolicy(Context context,  AppInfo info){
		if (info.command == null) {
            info.command = "";
        }
		UidPolicy policy = null;
		SQLiteDatabase readableDatabase = new AppDbHelper(context).getReadableDatabase();
		Cursor cursor = readableDatabase.query("uid_policy", null, "uid = ? and (command = ? or command = ?) and desired_uid = ?",
				new String[] { String.valueOf(info.uid), info.command,
                        "", String.valueOf(info.desiredUid) }, null, null, null,null);
		try {
		      // Only the first matching row is used. The query has no ordering, so when an
		      // exact-command row and an empty-command row both match, which one wins is not
		      // fixed.
		      if (cursor.moveToNext())
		          policy = AppDbHelper.fromCursor(cursor);
		} finally {
			cursor.close();
		    readableDatabase.close();
		}
		// With no matching policy the request is still logged, and null is returned after logging.
		if ((policy != null) && (!policy.logging))
			return policy;
		    // The cutoff is (now in ms − 1,209,600,000) / 1000, which gives seconds.
		    SQLiteDatabase writableDatabase = new SettingsDbHelper(context).getWritableDatabase();
		    try {
		    	// drop log entries older than 14 days (date is stored in seconds)
		    	writableDatabase.delete("log", "date < ?", new String[]{
		    			String.valueOf((System.currentTimeMillis() - 1209600000L) / 1000L)});
		        insertLog(writableDatabase, info);
		        return policy;
		    }
		    finally {
		    	 writableDatabase.close();
		    }
	}
	
	/**
	 * The caller owns the database and must close it. This method closes only its cursor.
	 */
	public static ArrayList<AppInfo> loadLogs(SQLiteDatabase database) {
        ArrayList<AppInfo> list = new ArrayList<AppInfo>();
        Cursor cursor = database.query("log", null, null, null, null, null, "date DESC");
        try {
        	// Any exception ends the loop quietly and returns the rows read so far.
        	while (true) {
        		if (!cursor.moveToNext())
        			break;
        		AppInfo info = new AppInfo();
        		// The entry is added before its fields are filled, so if a read throws, the list
        		// still holds this partly filled entry.
        		list.add(info);
        		info.readFrom(cursor);
        		// The uid is set from the cursor after readFrom, so the column value is the one
        		// kept.
        		info.uid = cursor.getInt(cursor.getColumnIndex("uid"));
        		info.logId = cursor.getLong(cursor.getColumnIndex("id"));
        		info.date = cursor.getInt(cursor.getColumnIndex("date"));
        		info.action = cursor.getString(cursor.getColumnIndex("action"));
            }
        } catch (Exception e) {
        } finally {
        	cursor.close();
        }
        return list;
    }
	
	/**
	 * Writes through the caller's open database and does not close it.
	 */
	static void insertLog(SQLiteDatabase database,  AppInfo info){
		ContentValues values = new ContentValues();
	    values.put("uid", Integer.valueOf(info.uid));
	    if (info.command == null) {
	        // The command column is declared not null, so a null command would make the insert
	        // fail. It is replaced with "" on the caller's object as well.
	        info.command = "";
	    }
	    values.put("command", info.command);
	    values.put("action", info.action);
	    values.put("date", Integer.valueOf(info.date));
	    values.put("name", info.name);
	    values.put("desired_uid", Integer.valueOf(info.desiredUid));
	    values.put("package_name", info.packageName);
	    values.put("desired_name", info.desiredName);
	    values.put("username", info.username);
	    database.insert("log", null, values);
	}
	
	@Override
	public final void onCreate(SQLiteDatabase
			database) {
		// Passes 0 as the old version so that the create branch in onUpgrade runs for a fresh
		// file.
		onUpgrade(database, 0, DATABASE_VERSION);
	}

	@Override
	public final void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
		// Tables and indexes are created only on this path. An upgrade from version 1 does
		// nothing.
		if (oldVersion == 0) {
			// The autoincrement id is what loadLogs reads back as logId. The date is an integer
			// that queryPolicy compares against a cutoff in seconds.
			database.execSQL("create table if not exists log (id integer primary key autoincrement, desired_name text, username text, uid integer, desired_uid integer, command text not null, date integer, action text, package_name text, name text)");
			database.execSQL("create index if not exists log_uid_index on log(uid)");
			database.execSQL("create index if not exists log_desired_uid_index on log(desired_uid)");
			database.execSQL("create index if not exists log_command_index on log(command)");
			database.execSQL("create index if not exists log_date_index on log(date)");
			database.execSQL("create table if not exists settings (key text primary key not null, value text)");
		}
	}
}
