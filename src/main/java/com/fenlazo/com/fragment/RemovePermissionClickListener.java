/*
 * One object plays three roles. The row's click opens a confirm dialog with this object as the OK
 * listener, OK starts a new thread on it, and run sends the command to a root shell.
 */
package com.fenlazo.com.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import com.fenlazo.com.R;
import com.fenlazo.com.util.ShellUtils;

/**
 * Asks for confirmation, then removes the su binaries from /system through a root shell, off the
 * UI thread.
 */
final class RemovePermissionClickListener implements View.OnClickListener, DialogInterface.OnClickListener, Runnable {
	/**
	 * Remounts /system writable, deletes su from both bin and xbin, then remounts it read-only.
	 * The -f flag keeps rm from failing when one copy is absent.
	 */
	static final String REMOVE_ROOT = "mount -o remount,rw /system; rm -f /system/bin/su /system/xbin/su; mount -o remount,ro /system";
	final AboutFragment fragment;

	RemovePermissionClickListener(AboutFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
		new AlertDialog.Builder(fragment.activity)
				.setTitle(R.string.about_remove_root_permission)
				.setMessage(R.string.about_remove_root_confirm)
				.setPositiveButton(android.R.string.ok, this)
				.setNegativeButton(android.R.string.cancel, null)
				.show();
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		new Thread(this).start();
	}

	@Override
	public void run() {
		ShellUtils.runCommand(REMOVE_ROOT, true, false);
	}
}
