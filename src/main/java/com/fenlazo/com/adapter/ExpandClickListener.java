/*
 * Handles taps on the right-hand area of a policy row. It toggles the row open or closed through
 * PolicyAdapter.toggleItem and records a Select tracking event, without changing the policy
 * itself.
 */
package com.fenlazo.com.adapter;

import android.view.View;
import android.widget.ImageView;

import com.fenlazo.com.util.TrackerUtils;

final class ExpandClickListener
        implements View.OnClickListener
{
    private final View itemView;
    private final View detailView;
    private final int position;
    private final ImageView arrow;
    final PolicyAdapter adapter;

    ExpandClickListener(PolicyAdapter adapter, View itemView, View detailView, int position, ImageView arrow)
    {
        this.adapter = adapter;
        this.itemView = itemView;
        this.detailView = detailView;
        this.position = position;
        this.arrow = arrow;
    }

    @Override
    public final void onClick(View view)
    {
        if (!this.adapter.animating)
        {
            // Setting the flag here stops a second tap from starting another toggle before
            // ExpandAnimationListener clears it.
            this.adapter.animating = true;
            PolicyAdapter.toggleItem(this.adapter, this.itemView, this.detailView, this.position, this.arrow);
            TrackerUtils.trackEventWithAction(this.adapter.activity, "Policy", this.adapter.policies.get(this.position).packageName, "Select");
        }
    }
}
