package com.fenlazo.com.adapter;

import android.view.View;
import android.widget.ImageView;

import com.fenlazo.com.entity.UidPolicy;
import com.fenlazo.com.util.TrackerUtils;

/**
 * Toggles a row's detail panel when its right-side area is clicked.
 */
final class ExpandClickListener
        implements View.OnClickListener
{
    private final View itemView;
    private final View detailView;
    private final int position;
    private final ImageView arrow;
    final PolicyAdapter adapter;

    ExpandClickListener(PolicyAdapter paramPolicyAdapter, View paramView1, View paramView2, int paramInt, ImageView arrow)
    {
        this.adapter = paramPolicyAdapter;
        this.itemView = paramView1;
        this.detailView = paramView2;
        this.position = paramInt;
        this.arrow = arrow;
    }

    @Override
    public final void onClick(View view)
    {
        // Clicks during a running animation are dropped; animating is reset by
        // ExpandAnimationListener when the animation ends.
        if (!this.adapter.animating)
        {
            this.adapter.animating = true;
            PolicyAdapter.toggleItem(this.adapter, this.itemView, this.detailView, this.position, this.arrow);
            TrackerUtils.trackEventWithAction(this.adapter.activity, "Policy", ((UidPolicy)this.adapter.policies.get(this.position)).packageName, "Select");
        }
    }
}
