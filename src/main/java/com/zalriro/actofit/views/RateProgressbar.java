package com.zalriro.actofit.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Bar split between two shares: the left part in orange for the first, the rest in blue for the second.
 */
public class RateProgressbar extends View {

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float left = 0.5f, right = 0.5f;

	public RateProgressbar(Context context) {
		super(context);
	}

	public RateProgressbar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setProgress(float left, float right) {
		this.left = left;
		this.right = right;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float split = left + right > 0 ? getWidth() * left / (left + right) : 0;
		paint.setColor(Color.parseColor("#ff6900"));
		canvas.drawRect(0, 0, split, getHeight(), paint);
		paint.setColor(Color.parseColor("#2196f3"));
		canvas.drawRect(split, 0, getWidth(), getHeight(), paint);
	}
}
