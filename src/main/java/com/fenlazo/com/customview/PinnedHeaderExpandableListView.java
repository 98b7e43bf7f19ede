/*
 * Keeps one header view from the PinnedHeaderAdapter, measured with the list and positioned by
 * updateHeader on every layout and scroll. updateHeader finds the group of the first visible row
 * and shows the header only while that group is expanded. It slides the header up once the next
 * group's row comes within the header height of the top. The adapter is asked to refill the header
 * only when the group or the pinned state changes. dispatchDraw paints the header over the rows,
 * and dispatchTouchEvent takes gestures that start on it.
 */
package com.fenlazo.com.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListView;

/**
 * An ExpandableListView that draws the header of the expanded group at its top while that group's
 * rows scroll under it; the next group's row pushes it up. A tap on it collapses the group.
 */
public class PinnedHeaderExpandableListView extends ExpandableListView implements AbsListView.OnScrollListener {
    private PinnedHeaderAdapter headerAdapter;
    private View headerView;
    private boolean headerVisible;
    private boolean headerTouched;
    private int headerGroup = -1;
    private boolean headerPinned;

    public PinnedHeaderExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The list listens to its own scrolling so the header follows every scroll.
        setOnScrollListener(this);
    }

    public void setPinnedHeaderAdapter(PinnedHeaderAdapter adapter) {
        this.headerAdapter = adapter;
        this.headerView = adapter.createPinnedHeaderView();
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (this.headerView != null)
            measureChild(this.headerView, widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        updateHeader();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (this.headerVisible)
            drawChild(canvas, this.headerView, getDrawingTime());
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Decided once per gesture on ACTION_DOWN; later events of that gesture follow the choice
        // even when they move off the header.
        if (ev.getAction() == MotionEvent.ACTION_DOWN)
            this.headerTouched = this.headerVisible && ev.getY() < this.headerView.getBottom();
        if (!this.headerTouched)
            return super.dispatchTouchEvent(ev);
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            collapseGroup(this.headerGroup);
            // After the collapse the list jumps to that group, so its own row comes into view.
            setSelectedGroup(this.headerGroup);
        }
        return true;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        updateHeader();
        invalidate();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    private void updateHeader() {
        // Hidden before the adapter or header is set and while no row is laid out.
        if (this.headerView == null || getExpandableListAdapter() == null || getChildCount() == 0) {
            this.headerVisible = false;
            return;
        }
        int first = getFirstVisiblePosition();
        int group = getPackedPositionGroup(getExpandableListPosition(first));
        this.headerVisible = group >= 0 && isGroupExpanded(group);
        if (!this.headerVisible)
            return;
        int height = this.headerView.getMeasuredHeight();
        int y = 0;
        if (group + 1 < getExpandableListAdapter().getGroupCount()) {
            // Index of the next group's row among the visible children; at getChildCount or beyond
            // it is off screen and the header stays at y 0.
            int next = getFlatListPosition(getPackedPositionForGroup(group + 1)) - first;
            if (next < getChildCount() && getChildAt(next).getTop() < height)
                y = getChildAt(next).getTop() - height;
        }
        // Pinned means y is 0; refilling only on a change keeps configurePinnedHeader out of most
        // scroll frames.
        if (group != this.headerGroup || (y == 0) != this.headerPinned) {
            this.headerGroup = group;
            this.headerPinned = y == 0;
            this.headerAdapter.configurePinnedHeader(this.headerView, group, this.headerPinned);
        }
        this.headerView.layout(0, y, this.headerView.getMeasuredWidth(), y + height);
    }
}
