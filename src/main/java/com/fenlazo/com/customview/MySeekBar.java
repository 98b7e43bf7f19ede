/*
 * Draws a gray track between the thumb's two end centers, a blue fill from the left end to the
 * thumb and a blue thumb circle. progress stays within 0..max: setProgress clamps quietly, while a
 * touch maps x to a step and calls the listener only when the step changes. max is 100 until
 * setDefaultMax lowers it.
 */
package com.fenlazo.com.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.fenlazo.com.R;

/**
 * A horizontal bar with a round thumb; a touch or drag moves the thumb and reports the progress.
 */
public class MySeekBar extends View {
	/** Progress 0 is a 5 s timespan: 25 steps reach 30 s. */
	private static final int DEFAULT_MAX = 25;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private OnProgressListener listener;
	private float trackHeight;
	private int thumbWidth;
	private int max = 100;
	private int progress;

	public MySeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setListener(OnProgressListener listener) {
		this.listener = listener;
	}

	public void setTrackHeight(float trackHeight) {
		this.trackHeight = trackHeight;
		invalidate();
	}

	public void setThumbWidth(int thumbWidth) {
		this.thumbWidth = thumbWidth;
		requestLayout();
	}

	public void setDefaultMax() {
		this.max = DEFAULT_MAX;
		invalidate();
	}

	/** Moves the thumb without telling the listener. */
	public void setProgress(int progress) {
		this.progress = Math.max(0, Math.min(max, progress));
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Height wraps the thumb diameter, capped by the parent under AT_MOST; width takes what
		// the parent offers.
		setMeasuredDimension(getDefaultSize(thumbWidth, widthMeasureSpec), resolveSize(thumbWidth, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float r = thumbWidth / 2f;
		float cy = getHeight() / 2f;
		// The thumb center travels over width minus thumbWidth: with width 300, thumbWidth 20 and
		// progress 50 of 100, x = 10 + 280 * 0.5 = 150.
		float x = r + (getWidth() - thumbWidth) * progress / (float) max;
		paint.setColor(Color.LTGRAY);
		canvas.drawRect(r, cy - trackHeight / 2, getWidth() - r, cy + trackHeight / 2, paint);
		paint.setColor(getResources().getColor(R.color.blue_block));
		canvas.drawRect(r, cy - trackHeight / 2, x, cy + trackHeight / 2, paint);
		canvas.drawCircle(x, cy, r, paint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Inverse of onDraw's mapping, rounded to the nearest step: at x 150 with the same sizes,
		// (150 - 10) * 100 / 280 = 50.
		int p = Math.round((event.getX() - thumbWidth / 2f) * max / (getWidth() - thumbWidth));
		p = Math.max(0, Math.min(max, p));
		if (p != progress) {
			setProgress(p);
			if (listener != null) {
				listener.onProgressChanged(p);
			}
		}
		// Returns true for every event, so the moves of a drag keep arriving here.
		return true;
	}
}
