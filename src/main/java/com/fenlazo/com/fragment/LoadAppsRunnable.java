package com.fenlazo.com.fragment;

import com.fenlazo.com.database.AppRecordStore;
import com.fenlazo.com.entity.DeleteAppItem;

import java.util.ArrayList;

/**
 * Reads the app lists kept in app.sqlite off the UI thread, then runs again on the UI thread:
 * shows them, or scans the installed apps when none are kept.
 */
final class LoadAppsRunnable
        implements Runnable
{
    final DeleteFragment fragment;
    private ArrayList<DeleteAppItem> userApps;
    private ArrayList<DeleteAppItem> systemApps;

    LoadAppsRunnable(DeleteFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public final void run()
    {
        DeleteFragment f = this.fragment;
        if (this.userApps == null)
        {
            this.userApps = AppRecordStore.loadApps(f.activity, "user_application");
            this.systemApps = AppRecordStore.loadApps(f.activity, "system_application");
            f.handler.post(this);
        } else if (!f.refreshing)
        {
            // A scan already running (a reload on resume) fills the lists itself.
            if (this.userApps.isEmpty() && this.systemApps.isEmpty())
            {
                DeleteFragmentHandler.scan(f);
                return;
            }
            f.userApps.addAll(this.userApps);
            f.systemApps.addAll(this.systemApps);
            DeleteFragmentHandler.showList(f);
        }
    }
}
