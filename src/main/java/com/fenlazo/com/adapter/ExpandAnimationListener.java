package com.fenlazo.com.adapter;

import android.graphics.Rect;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ListView;

/**
 * Runs when an expand or collapse animation ends: may scroll, then refreshes rows and reopens
 * clicks.
 */
final class ExpandAnimationListener
        implements Animation.AnimationListener
{
    private final int position;
    private final View listView;
    private final View itemView;
    final PolicyAdapter adapter;

    ExpandAnimationListener(PolicyAdapter paramPolicyAdapter, int paramInt, View paramView1, View paramView2)
    {
        this.adapter = paramPolicyAdapter;
        this.position = paramInt;
        this.listView = paramView1;
        this.itemView = paramView2;
    }

    @Override
    public final void onAnimationEnd(Animation animation)
    {
        // position carries the expand flag from animateExpand, so 0 means an expand; scrolling
        // only applies when the row view is a ListView.
        if ((this.position == 0) && ((this.listView instanceof ListView)))
        {
            ListView listView = (ListView)this.listView;
            int i = this.itemView.getBottom();
            Rect localRect1 = new Rect();
            boolean bool = this.itemView.getGlobalVisibleRect(localRect1);
            Rect localRect2 = new Rect();
            listView.getGlobalVisibleRect(localRect2);
            // Scrolls by the panel's bottom when the panel is off screen or its bottom lines up
            // with the list's visible bottom, so the opened panel moves into view.
            if (!bool)
                listView.smoothScrollBy((int)(i), this.adapter.animDuration);
            else if (localRect2.bottom == localRect1.bottom)
                listView.smoothScrollBy((int)(i), this.adapter.animDuration);
        }
        // The refresh comes before animating is cleared so rebinding shows the new state before
        // new clicks are accepted.
        this.adapter.notifyDataSetChanged();
        this.adapter.animating = false;
    }

    @Override
    public final void onAnimationRepeat(Animation animation)
    {
    }

    @Override
    public final void onAnimationStart(Animation animation)
    {
    }
}
