package com.fenlazo.com;

/**
 * Made by SuUpdatingActivity.onCreate beside setFinishOnTouchOutside(false); it only holds the activity.
 */
final class SuUpdatingActivityHolder
{
    final SuUpdatingActivity activity;

    SuUpdatingActivityHolder(SuUpdatingActivity activity)
    {
        this.activity = activity;
    }
}
