/*
 * Draws up to three right-aligned lines at a y given by the slider: the target in hours, a title
 * one line above and a percentage one line below. setCurrentHeight supplies both that y and the
 * value, so nothing is drawn until it has been called once.
 */
package com.zalriro.actofit.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Label beside the week-target slider, at the slider button's height: the target in hours
 * (slider value / 10, so 0-10 h), with an optional title above and, once set, the part done in %.
 */
public class LeftTips extends View {

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * -1 means no position yet; onDraw returns early while y is negative.
	 */
	private float y = -1;
	private float value;
	private String title;
	private boolean setted;
	private float percent;

	public LeftTips(Context context) {
		this(context, null);
	}

	public LeftTips(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
		paint.setTextAlign(Paint.Align.RIGHT);
	}

	public void setCurrentHeight(float y, int index) {
		this.y = y;
		// Turns the slider index into hours: index 35 gives 3.5, drawn as "3.5h".
		value = index / 10f;
		invalidate();
	}

	public float getValue() {
		return value;
	}

	public void setHaveTitle(boolean haveTitle, String title) {
		this.title = haveTitle ? title : null;
		invalidate();
	}

	public void setSetted(boolean setted, float percent) {
		this.setted = setted;
		this.percent = percent;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (y < 0) {
			return;
		}
		// Lines are spaced 1.2 text sizes apart, and x is the right edge because the paint aligns
		// text right.
		float line = paint.getTextSize() * 1.2f, x = getWidth();
		paint.setColor(Color.parseColor("#ff6900"));
		canvas.drawText(value + "h", x, y, paint);
		paint.setColor(Color.DKGRAY);
		if (title != null) {
			canvas.drawText(title, x, y - line, paint);
		}
		if (setted) {
			canvas.drawText(percent + "%", x, y + line, paint);
		}
	}
}
