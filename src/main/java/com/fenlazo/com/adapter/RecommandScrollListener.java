/*
 * Rebinds the recommended-app list each time scrolling comes to rest, so RecommandAdapter.getView
 * runs again for the shown rows; scroll positions themselves are ignored.
 */
package com.fenlazo.com.adapter;

import android.widget.AbsListView;

final class RecommandScrollListener
        implements AbsListView.OnScrollListener
{
    final RecommandAdapter adapter;

    RecommandScrollListener(RecommandAdapter adapter)
    {
        this.adapter = adapter;
    }

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
    {
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState)
    {
        switch (scrollState)
        {
            case SCROLL_STATE_IDLE:
                this.adapter.notifyDataSetChanged();
                break;
            default:
                break;
        }
    }
}
