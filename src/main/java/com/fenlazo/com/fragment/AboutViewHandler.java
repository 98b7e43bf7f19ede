package com.fenlazo.com.fragment;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * On the UI thread, enables the remove-root row when UninstallStatusFetcher found su (arg1 1).
 */
final class AboutViewHandler extends Handler {
	final AboutFragment fragment;

	AboutViewHandler(AboutFragment fragment) {
		super(Looper.getMainLooper());
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		fragment.removePermissionText.setEnabled(msg.arg1 == 1);
	}
}
