package com.fenlazo.com.application;

import android.app.Application;

import com.fenlazo.com.entity.DeleteAppItem;

import java.util.ArrayList;

public class SuApplication extends Application {
	/**
	 * Apps chosen for deletion, shared across screens.
	 */
	public static final ArrayList<DeleteAppItem> deleteItems = new ArrayList<DeleteAppItem>();
}
