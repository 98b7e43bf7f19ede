package com.fenlazo.com.application;

import android.app.Application;
import android.content.Intent;
import android.content.IntentFilter;

import com.fenlazo.com.entity.DeleteAppItem;
import com.fenlazo.com.receiver.PackageChangedReceiver;

import java.util.ArrayList;

public class SuApplication extends Application {
	/**
	 * Apps chosen for deletion, shared across screens.
	 */
	public static final ArrayList<DeleteAppItem> deleteItems = new ArrayList<DeleteAppItem>();

	@Override
	public void onCreate() {
		super.onCreate();
		// Package broadcasts reach only a receiver registered at run time (from target SDK 26).
		IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
		filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
		filter.addDataScheme("package");
		registerReceiver(new PackageChangedReceiver(), filter);
	}
}
