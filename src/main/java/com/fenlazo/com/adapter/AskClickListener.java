/*
 * Handles the Ask button of an expanded policy row. It stamps the row's UidPolicy with the current
 * time, shows a snackbar, collapses the row through PolicyAdapter.toggleItem and records a
 * tracking event. Like the other row buttons, it runs only while the adapter's shared animating
 * flag is clear.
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

final class AskClickListener
        implements View.OnClickListener
{
    private final UidPolicy policy;
    private final ViewGroup container;
    private final View itemView;
    private final View detailView;
    private final int position;
    private final ImageView arrow;
    final PolicyAdapter adapter;

    AskClickListener(PolicyAdapter adapter, UidPolicy policy, ViewGroup container, View itemView, View detailView, int position, ImageView arrow)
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
        if (!this.adapter.animating)
        {
            this.adapter.animating = true;
            // The update call is skipped when getView last labelled this row Ask, so a repeated
            // tap does not call AppDbHelper.updatePolicy again.
            if (R.string.ask != this.policy.textId)
            {
                String uid = String.valueOf(this.policy.uid);
                AppDbHelper.updatePolicy(uid, PolicyAdapter.currentTimeSeconds(), this.adapter.activity, "deny");
            }
            // Any nonzero until makes getView show the Ask label whatever allow holds, and allow
            // is left as it was. The value is whole seconds, so a clock of 123,456 ms stores 123.
            this.policy.until = PolicyAdapter.currentTimeSeconds();
            SnackbarUtils.show(this.adapter.activity, this.container, this.adapter.activity.getString(R.string.ask_text, this.policy.nameText));
            PolicyAdapter.toggleItem(this.adapter, this.itemView, this.detailView, this.position, this.arrow);
            TrackerUtils.trackEventWithAction(this.adapter.activity, "Policy", this.adapter.policies.get(this.position).packageName, "Ask");
        }
    }
}
