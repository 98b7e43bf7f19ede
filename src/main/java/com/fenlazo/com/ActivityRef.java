package com.fenlazo.com;

/**
 * Made by RequestActivity.onCreate beside setFinishOnTouchOutside(false); it only holds the activity.
 */
final class ActivityRef
{
    final RequestActivity activity;

    ActivityRef(RequestActivity activity)
    {
        this.activity = activity;
    }
}
