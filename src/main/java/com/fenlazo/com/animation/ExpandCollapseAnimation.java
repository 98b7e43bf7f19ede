package com.fenlazo.com.animation;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Grows a view's height from 0 to its measured height (type 0), or shrinks it to 0 and hides it
 * (type 1).
 */
public class ExpandCollapseAnimation extends Animation {
	private final View view;
	private final int type;
	private final int height;

	public ExpandCollapseAnimation(View view, int type) {
		this.view = view;
		this.type = type;
		if (type == 0) {
			int width = ((View) view.getParent()).getWidth();
			view.measure(width > 0 ? View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY)
					: View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
					View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			height = view.getMeasuredHeight();
			view.getLayoutParams().height = 0;
			view.setVisibility(View.VISIBLE);
		} else {
			height = view.getHeight();
		}
	}

	@Override
	protected void applyTransformation(float t, Transformation tr) {
		if (t < 1f) {
			view.getLayoutParams().height = (int) (height * (type == 0 ? t : 1f - t));
		} else {
			// At the end the view goes back to wrap_content; a collapsed one is hidden.
			view.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
			if (type == 1)
				view.setVisibility(View.GONE);
		}
		view.requestLayout();
	}

	@Override
	public boolean willChangeBounds() {
		return true;
	}
}
