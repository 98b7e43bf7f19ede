package com.fenlazo.com.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Reloads the uninstall list when an app was installed or uninstalled.
 */
final class AppChangeReceiver
        extends BroadcastReceiver
{
    final DeleteFragment fragment;

    AppChangeReceiver(DeleteFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public final void onReceive(Context context, Intent intent)
    {
        this.fragment.handler.sendEmptyMessage(96);
    }
}
