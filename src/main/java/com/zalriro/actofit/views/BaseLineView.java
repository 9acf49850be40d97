package com.zalriro.actofit.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A list row: its own text (android:text) on the left and a right text drawn at the right edge.
 */
public class BaseLineView extends TextView {

	private String rightText;

	public BaseLineView(Context context) {
		super(context);
	}

	public BaseLineView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setRightText(String rightText) {
		this.rightText = rightText;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (rightText != null) {
			Paint paint = getPaint();
			float baseline = getHeight() / 2f - (paint.ascent() + paint.descent()) / 2;
			canvas.drawText(rightText, getWidth() - getPaddingRight() - paint.measureText(rightText), baseline, paint);
		}
	}
}
