package com.fenlazo.com;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * RequestActivity's UI-thread messages: 0 a countdown step (arg1, the last is 100, answers deny),
 * 1 the request was read, 2 it could not be read.
 */
final class ProgressHandler extends Handler
{
    final RequestActivity activity;

    ProgressHandler(RequestActivity activity)
    {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg)
    {
        // an answered (finishing) prompt takes no further step or request
        if (activity.isFinishing())
            return;
        if (msg.what == 1) {
            // messages run after onCreate has returned, so the views exist and onCreate did not call it
            activity.startPending = true;
            activity.checkCallerPackage();
        } else if (msg.what == 2) {
            // nothing was read: deny without storing a policy (until -1), which also finishes
            activity.respond(false, -1);
        } else {
            activity.progressBar.setProgress(msg.arg1);
            if (msg.arg1 == 100)
                activity.respond(false, (int) (System.currentTimeMillis() / 1000L));
        }
    }
}
