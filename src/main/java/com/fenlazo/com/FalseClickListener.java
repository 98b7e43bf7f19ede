package com.fenlazo.com;

import android.view.View;

/**
 * The prompt's deny button: answers and stores the policy for good (until 0).
 */
final class FalseClickListener
        implements View.OnClickListener
{
    final RequestActivity activity;

    FalseClickListener(RequestActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view)
    {
        activity.respond(false, 0);
    }
}
