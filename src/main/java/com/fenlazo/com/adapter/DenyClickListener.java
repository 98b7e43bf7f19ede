/*
 * Handles the Deny button of an expanded policy row. It marks the row's UidPolicy as denied with
 * no time stamp, collapses the row through PolicyAdapter.toggleItem, shows a snackbar and records
 * a tracking event, under the same animating guard as the other row buttons.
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

final class DenyClickListener
        implements View.OnClickListener
{
    private final UidPolicy policy;
    private final View itemView;
    private final View detailView;
    private final int position;
    private final ImageView arrow;
    final PolicyAdapter adapter;
    private final ViewGroup container;

    DenyClickListener(PolicyAdapter adapter, UidPolicy policy, View itemView, View detailView, int position, ImageView arrow, ViewGroup container)
    {
        this.adapter = adapter;
        this.policy = policy;
        this.itemView = itemView;
        this.detailView = detailView;
        this.position = position;
        this.arrow = arrow;
        this.container = container;
    }

    @Override
    public final void onClick(View view)
    {
        if (!this.adapter.animating)
        {
            this.adapter.animating = true;
            // When getView last bound the Deny label, the update call is skipped and only the
            // in-memory fields are reset.
            if (R.string.deny != this.policy.textId)
            {
                AppDbHelper.updatePolicy(String.valueOf(this.policy.uid), 0, this.adapter.activity, "deny");
            }
            // until 0 with allow false is read by getView as Deny, shown in the pink color on the
            // next rebind.
            this.policy.until = 0;
            this.policy.allow = false;
            PolicyAdapter.toggleItem(this.adapter, this.itemView, this.detailView, this.position, this.arrow);
            SnackbarUtils.show(this.adapter.activity, this.container, this.adapter.activity.getString(R.string.deny_text, this.policy.nameText));
            TrackerUtils.trackEventWithAction(this.adapter.activity, "Policy", this.adapter.policies.get(this.position).packageName, "Deny");
        }
    }
}
