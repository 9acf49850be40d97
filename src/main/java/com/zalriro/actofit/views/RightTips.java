/*
 * Draws a small left-pointing triangle with its tip on the left edge at the y given by
 * setCurrentHeight. It is orange while setting and grey otherwise, and nothing is drawn until a
 * non-negative y has been given.
 */
package com.zalriro.actofit.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * Pointer on the other side of the week-target slider, at the button's height: orange while the
 * target is being set, grey once it is.
 */
public class RightTips extends View {

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Path pointer = new Path();
	private float y = -1;
	private boolean setting = true;

	public RightTips(Context context) {
		super(context);
	}

	public RightTips(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setCurrentHeight(float y, int index) {
		this.y = y;
		invalidate();
	}

	public void setSetting(boolean setting) {
		this.setting = setting;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (y < 0) {
			return;
		}
		// The triangle is 12dp but never wider than the view; its base spans that size vertically,
		// centred on y.
		float size = Math.min(getWidth(), 12 * getResources().getDisplayMetrics().density);
		pointer.reset();
		pointer.moveTo(0, y);
		pointer.lineTo(size, y - size / 2);
		pointer.lineTo(size, y + size / 2);
		pointer.close();
		paint.setColor(setting ? Color.parseColor("#ff6900") : Color.GRAY);
		canvas.drawPath(pointer, paint);
	}
}
