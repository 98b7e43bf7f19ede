package com.fenlazo.com.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.fenlazo.com.R;
import com.fenlazo.com.database.AppDbHelper;
import com.fenlazo.com.customview.SnackbarUtils;
import com.fenlazo.com.entity.UidPolicy;
import com.fenlazo.com.util.TrackerUtils;

/**
 * Sets a policy to permanent allow, then collapses the row.
 */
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

    AllowClickListener(PolicyAdapter paramPolicyAdapter, UidPolicy paramUidPolicy, ViewGroup paramViewGroup, View paramView1, View paramView2, int paramInt, ImageView arrow)
    {
        this.adapter = paramPolicyAdapter;
        this.policy = paramUidPolicy;
        this.container = paramViewGroup;
        this.itemView = paramView1;
        this.detailView = paramView2;
        this.position = paramInt;
        this.arrow = arrow;
    }

    @Override
    public final void onClick(View view)
    {
        if (!this.adapter.animating)
        {
            this.adapter.animating = true;
            // The database is written only when the shown state is not already allow; the
            // in-memory policy is updated either way.
            if (R.string.allow != this.policy.textId)
            {
                AppDbHelper.updatePolicy(new StringBuilder(String.valueOf(this.policy.uid)).toString(), 0, this.adapter.activity, "allow");
            }
            // until 0 with allow true is the state getView renders as allow.
            this.policy.until = 0;
            this.policy.allow = true;
            SnackbarUtils.show(this.adapter.activity, this.container, this.adapter.activity.getString(R.string.allow_text, new Object[] { this.policy.nameText }));
            // The toggle starts an animation whose end clears animating and refreshes the list
            // with the new state.
            PolicyAdapter.toggleItem(this.adapter, this.itemView, this.detailView, this.position, this.arrow);
            TrackerUtils.trackEventWithAction(this.adapter.activity, "Policy", ((UidPolicy)this.adapter.policies.get(this.position)).packageName, "Allow");
        }
    }
}
