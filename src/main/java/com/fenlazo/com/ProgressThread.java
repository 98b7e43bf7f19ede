/*
 * Runs the countdown off the UI thread: each step sleeps, then posts message 0 with the step as
 * arg1, stopping early on interrupt or cancel.
 */
package com.fenlazo.com;

/**
 * The prompt's countdown: 100 steps of delayMillis, each sent to the activity's handler.
 */
final class ProgressThread extends Thread
{
    final RequestActivity activity;
    /**
     * Written from another thread; volatile so the loop sees it after its next sleep.
     */
    volatile boolean cancelled;

    ProgressThread(RequestActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void run()
    {
        for (int step = 1; step <= 100; step++) {
            try {
                Thread.sleep(activity.delayMillis);
            } catch (InterruptedException e) {
                return;
            }
            if (cancelled)
                return;
            activity.handler.sendMessage(activity.handler.obtainMessage(0, step, 0));
        }
    }
}
