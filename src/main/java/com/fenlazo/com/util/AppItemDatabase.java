/*
 * Static helpers that empty a table and insert app rows into it, one row per item, with each icon
 * rendered into a PNG blob.
 */
package com.fenlazo.com.util;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import com.fenlazo.com.entity.DeleteAppItem;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

/**
 * Writes app lists into the tables of app.sqlite (see AppRecordStore).
 */
public final class AppItemDatabase {

	public static void clearTable(SQLiteDatabase database, String table) {
		database.delete(table, null, null);
	}

	/**
	 * Name, package, size, source_dir, sort_letter and the icon go to their columns. The version
	 * and system flag are not stored.
	 */
	public static void insertAppItems(SQLiteDatabase database, String table, ArrayList<DeleteAppItem> items) {
		for (DeleteAppItem item : items) {
			ContentValues values = new ContentValues();
			values.put("app_name", item.getAppName());
			values.put("app_package", item.getAppPackage());
			values.put("size", item.getCodeSize());
			values.put("source_dir", item.getCodePath());
			values.put("sort_letter", item.getSortLetters());
			values.put("app_icon", toPng(item.getAppIcon()));
			database.insert(table, null, values);
		}
	}

	private static byte[] toPng(Drawable icon) {
		// With no icon, the app_icon column gets null.
		if (icon == null) {
			return null;
		}
		// Icons with no intrinsic size report -1. Clamping to at least 1 keeps createBitmap valid,
		// so -1 by -1 becomes a 1 by 1 bitmap.
		int width = Math.max(1, icon.getIntrinsicWidth());
		int height = Math.max(1, icon.getIntrinsicHeight());
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		icon.setBounds(0, 0, width, height);
		icon.draw(new Canvas(bitmap));
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
		return png.toByteArray();
	}
}
