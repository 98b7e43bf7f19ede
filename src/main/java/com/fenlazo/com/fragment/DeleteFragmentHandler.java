package com.fenlazo.com.fragment;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.fenlazo.com.R;
import com.fenlazo.com.applist.AppListLoader;
import com.fenlazo.com.database.AppRecordStore;

/**
 * 82: AppListLoader has filled the lists; they are stored in app.sqlite and shown.
 * 96: reload the lists from a fresh scan.
 */
final class DeleteFragmentHandler
        extends Handler
{
    final DeleteFragment fragment;

    DeleteFragmentHandler(DeleteFragment fragment)
    {
        super(Looper.getMainLooper());
        this.fragment = fragment;
    }

    @Override
    public final void handleMessage(Message msg)
    {
        DeleteFragment f = this.fragment;
        if (msg.what == 82)
        {
            f.refreshing = false;
            AppRecordStore.saveApps(f.activity, f.userApps, f.systemApps);
            showList(f);
        } else if (msg.what == 96 && !f.refreshing)
        {
            // The list stays hidden while the loader fills its lists off the UI thread.
            f.listView.setVisibility(View.GONE);
            f.loadingView.setVisibility(View.VISIBLE);
            f.loadingView.startAnimation(AnimationUtils.loadAnimation(f.activity, R.anim.roate_self));
            scan(f);
        }
    }

    /** Starts AppListLoader on the UI thread; refreshing keeps a second scan from doubling the lists. */
    static void scan(DeleteFragment f)
    {
        f.refreshing = true;
        new AppListLoader(f.activity, f.handler, f.userApps, f.systemApps, f.adapter).execute();
    }

    static void showList(DeleteFragment f)
    {
        f.loadingView.clearAnimation();
        f.loadingView.setVisibility(View.GONE);
        f.listView.setVisibility(View.VISIBLE);
        f.adapter.notifyDataSetChanged();
    }
}
