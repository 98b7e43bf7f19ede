/*
 * Handles the Allow button of an expanded policy row. It marks the row's UidPolicy as allowed,
 * shows a snackbar, collapses the row through PolicyAdapter.toggleItem and records a tracking
 * event. The adapter's animating flag is shared with the other row listeners and is cleared by
 * ExpandAnimationListener.
 */
package com.fenlazo.com.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.fenlazo.com.R;
import com.fenlazo.com.database.AppDbHelper;
import com.fenlazo.com.customview.SnackbarUtils;
import com.fenlazo.com.entity.UidPolicy;
import com.fenlazo.com.util.TrackerUtils;

final class AllowClickListener
        implements View.OnClickListener
{
    private final UidPolicy policy;
    private final ViewGroup container;
    private final View itemView;
    private final View detailView;
    private final int position;
    private final ImageView arrow;
    final PolicyAdapter adapter;

    AllowClickListener(PolicyAdapter adapter, UidPolicy policy, ViewGroup container, View itemView, View detailView, int position, ImageView arrow)
    {
        this.adapter = adapter;
        this.policy = policy;
        this.container = container;
        this.itemView = itemView;
        this.detailView = detailView;
        this.position = position;
        this.arrow = arrow;
    }

    @Override
    public final void onClick(View view)
    {
        // Clicks that arrive while an expand or collapse animation runs are dropped until
        // ExpandAnimationListener.onAnimationEnd resets the flag.
        if (!this.adapter.animating)
        {
            this.adapter.animating = true;
            // textId holds the label getView last bound, so AppDbHelper.updatePolicy is only
            // called when the row was not already showing Allow.
            if (R.string.allow != this.policy.textId)
            {
                AppDbHelper.updatePolicy(String.valueOf(this.policy.uid), 0, this.adapter.activity, "allow");
            }
            // until 0 with allow true is what getView reads as the Allow state on the next rebind.
            this.policy.until = 0;
            this.policy.allow = true;
            SnackbarUtils.show(this.adapter.activity, this.container, this.adapter.activity.getString(R.string.allow_text, this.policy.nameText));
            PolicyAdapter.toggleItem(this.adapter, this.itemView, this.detailView, this.position, this.arrow);
            TrackerUtils.trackEventWithAction(this.adapter.activity, "Policy", this.adapter.policies.get(this.position).packageName, "Allow");
        }
    }
}
