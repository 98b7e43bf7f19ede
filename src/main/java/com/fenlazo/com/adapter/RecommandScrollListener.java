package com.fenlazo.com.adapter;

import android.widget.AbsListView;

/**
 * Refreshes the recommend list whenever scrolling stops.
 */
final class RecommandScrollListener
        implements AbsListView.OnScrollListener
{
    final RecommandAdapter adapter;

    RecommandScrollListener(RecommandAdapter paramRecommandAdapter)
    {
        this.adapter = paramRecommandAdapter;
    }

    @Override
    public final void onScroll(AbsListView absListView, int i, int i2, int i3)
    {
    }

    @Override
    public final void onScrollStateChanged(AbsListView paramAbsListView, int paramInt)
    {
        switch (paramInt)
        {
            case SCROLL_STATE_IDLE:
                // Rebinding all visible rows on idle lets images be shown once scrolling ends.
                this.adapter.notifyDataSetChanged();
                break;
            default:
                break;
        }
    }
}
