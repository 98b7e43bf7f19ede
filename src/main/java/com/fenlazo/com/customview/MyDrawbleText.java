package com.fenlazo.com.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A settings row: its text, an icon at the right end and a divider line along the bottom, each
 * drawn at the size set here; a size of 0 leaves that part out.
 */
public class MyDrawbleText extends TextView {
	private final Paint paint = new Paint();
	private Drawable icon;
	private int iconWidth;
	private int iconHeight;
	private int dividerWidth;
	private int dividerHeight;
	private int paddingRight;

	public MyDrawbleText(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(Color.LTGRAY);
	}

	public void setIconRes(int resId) {
		icon = getResources().getDrawable(resId);
		invalidate();
	}

	public void setViewWidth(int width) {
		getLayoutParams().width = width;
		requestLayout();
	}

	public void setViewHeight(int height) {
		getLayoutParams().height = height;
		requestLayout();
	}

	public void setIconWidth(int width) {
		iconWidth = width;
		invalidate();
	}

	public void setIconHeight(int height) {
		iconHeight = height;
		invalidate();
	}

	public void setDividerWidth(int width) {
		dividerWidth = width;
		invalidate();
	}

	public void setDividerHeight(int height) {
		dividerHeight = height;
		invalidate();
	}

	/** The icon's gap to the right edge; the text keeps clear of both. */
	public void setPaddingRight(int padding) {
		paddingRight = padding;
		setPadding(getPaddingLeft(), getPaddingTop(), padding + iconWidth, getPaddingBottom());
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (icon != null && iconWidth > 0) {
			int right = getWidth() - paddingRight;
			int top = (getHeight() - iconHeight) / 2;
			icon.setBounds(right - iconWidth, top, right, top + iconHeight);
			icon.draw(canvas);
		}
		canvas.drawRect(0, getHeight() - dividerHeight, dividerWidth, getHeight(), paint);
	}
}
