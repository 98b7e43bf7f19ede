/*
 * Draws the switch from its own state. onMeasure resolves the sizes set here against the parent,
 * and onDraw paints the track and thumb blue when on and light gray when off. setOn only redraws,
 * while toggle also reports to the listener. No touch handling is defined here, so a caller flips
 * it through toggle.
 */
package com.fenlazo.com.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.fenlazo.com.R;

/**
 * An on/off switch: a track with a round thumb at its left (off) or right (on) end.
 */
public class MySliderButton extends View {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private OnSwitchListener listener;
	private boolean on;
	private int width;
	private int height;
	private int trackHeight;
	private int thumbRadius;

	public MySliderButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setListener(OnSwitchListener listener) {
		this.listener = listener;
	}

	public boolean isOn() {
		return on;
	}

	public void setOn(boolean on) {
		this.on = on;
		invalidate();
	}

	/** Flips the state and tells the listener the new one. */
	public void toggle() {
		// setOn runs first, so the listener is told the new state.
		setOn(!on);
		if (listener != null) {
			listener.onSwitch(on);
		}
	}

	public void setWidth(int width) {
		this.width = width;
		requestLayout();
	}

	public void setHeight(int height) {
		this.height = height;
		requestLayout();
	}

	public void setTrackHeight(int trackHeight) {
		this.trackHeight = trackHeight;
		invalidate();
	}

	public void setThumbRadius(int thumbRadius) {
		this.thumbRadius = thumbRadius;
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// With width or height left at 0, resolveSize gives 0 unless the parent demands an exact
		// size.
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float cy = getHeight() / 2f;
		// The track ends are inset by half the view height: at height 40 the thumb centers sit 20
		// px in from each side, inside the view while thumbRadius is at most 20.
		float end = getHeight() / 2f;
		paint.setColor(on ? getResources().getColor(R.color.blue_block) : Color.LTGRAY);
		canvas.drawRect(end, cy - trackHeight / 2f, getWidth() - end, cy + trackHeight / 2f, paint);
		canvas.drawCircle(on ? getWidth() - end : end, cy, thumbRadius, paint);
	}
}
