package com.zalriro.actofit.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Horizontal bar: grey track, orange part for currentCount / maxCount (the PK level progress).
 */
public class MyPregview extends View {

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int maxCount = 100;
	private int currentCount;

	public MyPregview(Context context) {
		super(context);
	}

	public MyPregview(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setMaxCount(int maxCount) {
		this.maxCount = maxCount;
		invalidate();
	}

	public void setCurrentCount(int currentCount) {
		this.currentCount = currentCount;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float r = getHeight() / 2f;
		paint.setColor(Color.LTGRAY);
		canvas.drawRoundRect(0, 0, getWidth(), getHeight(), r, r, paint);
		float ratio = maxCount > 0 ? Math.min(1f, (float) currentCount / maxCount) : 0;
		paint.setColor(Color.parseColor("#ff6900"));
		canvas.drawRoundRect(0, 0, getWidth() * ratio, getHeight(), r, r, paint);
	}
}
