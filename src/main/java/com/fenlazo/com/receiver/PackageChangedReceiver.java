package com.fenlazo.com.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.fenlazo.com.util.SettingsUtil;

/**
 * Turns the system's package added / removed broadcasts into the uninstall list's own: the list
 * reloads at once when it is open, and the refresh pending flag makes its next visit rescan.
 */
public class PackageChangedReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		SettingsUtil.setRefreshPending(context, true);
		context.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction())
				? "com.fenlazo.com.installappreceiver.succeed" : "com.fenlazo.com.uninstallappreceiver"));
	}
}
