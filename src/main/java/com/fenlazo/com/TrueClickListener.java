package com.fenlazo.com;

import android.view.View;

/**
 * The prompt's grant button: answers and stores the policy for good (until 0).
 */
final class TrueClickListener
        implements View.OnClickListener
{
    final RequestActivity activity;

    TrueClickListener(RequestActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view)
    {
        activity.respond(true, 0);
    }
}
