/*
 * Finishes a row expand or collapse started by PolicyAdapter.animateExpand. After an expand it may
 * scroll the list so the opened detail view comes into sight. It then rebinds all rows and clears
 * the adapter's animating flag, so row clicks are accepted again.
 */
package com.fenlazo.com.adapter;

import android.graphics.Rect;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ListView;

final class ExpandAnimationListener
        implements Animation.AnimationListener
{
    private final int type;
    private final View rowView;
    private final View detailView;
    final PolicyAdapter adapter;

    ExpandAnimationListener(PolicyAdapter adapter, int type, View rowView, View detailView)
    {
        this.adapter = adapter;
        this.type = type;
        this.rowView = rowView;
        this.detailView = detailView;
    }

    @Override
    public final void onAnimationEnd(Animation animation)
    {
        // type is animateExpand's expand flag, so 0 means an expand; scrolling only applies when
        // the row view is a ListView.
        if ((this.type == 0) && ((this.rowView instanceof ListView)))
        {
            ListView listView = (ListView)this.rowView;
            // getBottom is measured in the detail view's parent coordinates and is used directly
            // as the scroll distance in pixels.
            int bottom = this.detailView.getBottom();
            Rect detailRect = new Rect();
            boolean detailVisible = this.detailView.getGlobalVisibleRect(detailRect);
            Rect listRect = new Rect();
            listView.getGlobalVisibleRect(listRect);
            // The list scrolls when the detail view has no visible part, or when its visible
            // rectangle ends exactly at the list's bottom edge, where it may be cut off.
            if (!detailVisible)
                listView.smoothScrollBy(bottom, this.adapter.animDuration);
            else if (listRect.bottom == detailRect.bottom)
                listView.smoothScrollBy(bottom, this.adapter.animDuration);
        }
        // This runs for expand and collapse alike. Clearing animating only after the rebind
        // request keeps clicks blocked until then.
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
