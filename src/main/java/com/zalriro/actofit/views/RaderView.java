package com.zalriro.actofit.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * Radar shown while looking for the racket: rings with a turning sweep line (one turn in 2 s).
 */
public class RaderView extends View {

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public RaderView(Context context) {
		this(context, null);
	}

	public RaderView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
		paint.setColor(Color.parseColor("#237171"));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float cx = getWidth() / 2f, cy = getHeight() / 2f, r = Math.min(cx, cy) - paint.getStrokeWidth();
		for (int i = 1; i <= 3; i++) {
			canvas.drawCircle(cx, cy, r * i / 3, paint);
		}
		double angle = SystemClock.uptimeMillis() % 2000 / 2000.0 * 2 * Math.PI;
		canvas.drawLine(cx, cy, cx + (float) (r * Math.cos(angle)), cy + (float) (r * Math.sin(angle)), paint);
		if (isShown()) {
			postInvalidateOnAnimation();
		}
	}
}
