/*
 * Finishes the SoftwareUpdateActivity it was built with when its view is clicked; it starts no
 * installer.
 */
package com.fenlazo.com;

import android.view.View;

/**
 * Cancel: closes the update dialog.
 */
final class SoftwareUpdateFinishListener
        implements View.OnClickListener
{
    final SoftwareUpdateActivity activity;

    SoftwareUpdateFinishListener(SoftwareUpdateActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view)
    {
        activity.finish();
    }
}
