package com.fenlazo.com.customview;

import android.view.View;

/**
 * Supplies and fills the group header that PinnedHeaderExpandableListView keeps at its top.
 */
public interface PinnedHeaderAdapter {
    View createPinnedHeaderView();

    /** pinned is false while the next group's row pushes the header up. */
    void configurePinnedHeader(View headerView, int groupPosition, boolean pinned);
}
