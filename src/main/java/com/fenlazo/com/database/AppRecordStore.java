/*
 * Caches two lists of installed apps in the SQLite file "app.sqlite", one table for user apps and
 * one for system apps, both with the same columns. saveApps replaces a table's rows inside one
 * transaction, loadApps turns a table's rows back into DeleteAppItem objects with their icons
 * decoded from blobs, and deleteApp removes rows by package name. Each static method builds its
 * own helper and opens the database for that call only. The table name passed in must be one of
 * the two created in onUpgrade.
 */
package com.fenlazo.com.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.fenlazo.com.entity.DeleteAppItem;
import com.fenlazo.com.util.AppItemDatabase;

import java.util.ArrayList;

public final class AppRecordStore extends SQLiteOpenHelper {
	private static final int DATABASE_VERSION = 1;

	private Context context;

	public AppRecordStore(Context context) {
		super(context, "app.sqlite", null, DATABASE_VERSION);
		this.context = context;
	}

	/**
	 * Reads every row of the given table in storage order. The system flag comes from the table
	 * name alone: "user_application" in any letter case gives false, and any other name, such as
	 * "system_application", gives true.
	 */
	public static ArrayList<DeleteAppItem> loadApps(Context context, String tableName) {
		SQLiteDatabase database = new AppRecordStore(context).getReadableDatabase();
		ArrayList<DeleteAppItem> result = new ArrayList<DeleteAppItem>();

		Cursor cursor = database.query(tableName, null, null, null, null, null, null);
		boolean isSystem = !"user_application".equalsIgnoreCase(tableName);
		while (cursor.moveToNext()) {
			DeleteAppItem item = new DeleteAppItem();
			item.setAppName(cursor.getString(cursor.getColumnIndex("app_name")));
			item.setAppPackage(cursor.getString(cursor.getColumnIndex("app_package")));
			item.setCodeSize(cursor.getLong(cursor.getColumnIndex("size")));
			item.setCodePath(cursor.getString(cursor.getColumnIndex("source_dir")));
			item.setSortLetters(cursor.getString(cursor.getColumnIndex("sort_letter")));
			item.setSystemApp(isSystem);
			byte[] tempIcon = cursor.getBlob(cursor.getColumnIndex("app_icon"));
			// A null blob leaves the item's icon unset rather than failing.
			if (tempIcon != null) {
				Bitmap tempConvertIcon = BitmapFactory.decodeByteArray(tempIcon, 0, tempIcon.length);
				Drawable myIcon = new BitmapDrawable(tempConvertIcon);
				item.setAppIcon(myIcon);
			}
			result.add(item);
		}

		cursor.close();
		database.close();
		return result;

	}
	
	/**
	 * A null or empty package returns without opening the database. Every row with that package is
	 * removed, and any exception from the delete is swallowed.
	 */
	public static void deleteApp(Context context, String pkg, String tableName){
		if (!TextUtils.isEmpty(pkg)){
			SQLiteDatabase database = new AppRecordStore(context).getWritableDatabase();
			try {
				database.delete(tableName, "app_package = ?", new String[]{
						pkg });
			} catch (Exception e) {
			} 
		}
	}

	/**
	 * A null or empty list leaves that table's existing rows as they are, so an empty list cannot
	 * be used to clear a table.
	 */
	public static void saveApps(Context context, ArrayList<DeleteAppItem> userApps,
			ArrayList<DeleteAppItem> systemApps) {
		SQLiteDatabase database = new AppRecordStore(context).getWritableDatabase();
		database.beginTransaction();
		try {
			if(userApps != null && userApps.size()>0){
				AppItemDatabase.clearTable(database, "user_application");
				AppItemDatabase.insertAppItems(database, "user_application", userApps);
			}
			
			if(systemApps != null && systemApps.size()>0){
				AppItemDatabase.clearTable(database, "system_application");
				AppItemDatabase.insertAppItems(database, "system_application", systemApps);
			}

			// Both tables are committed together. If a clear or insert throws, this line is
			// skipped, and endTransaction rolls back the changes to both tables.
			database.setTransactionSuccessful();
		} catch (Exception e1) {
			e1.printStackTrace();
		} finally {
			database.endTransaction();
			database.close();
		}
	}
	
	@Override
	public final void onCreate(SQLiteDatabase database) {
		// Passes DATABASE_VERSION as the old version so that the create branch in onUpgrade runs
		// for a fresh file.
		onUpgrade(database, DATABASE_VERSION, DATABASE_VERSION);
	}

	@Override
	public final void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
		// The branch runs only when the old version is 1. "if not exists" makes a repeated run
		// harmless.
		if(oldVersion == DATABASE_VERSION) {
			database.execSQL("create table if not exists user_application (app_name text, app_package text, size long, source_dir text, sort_letter text,app_icon blob)");
			database.execSQL("create table if not exists system_application (app_name text, app_package text, size long, source_dir text, sort_letter text,app_icon blob)");
		}
	}
}
