package com.zalriro.actofit.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * Searching for devices: a circle that grows from the centre and fades, again every 1.5 s.
 */
public class RarderViewSeach extends View {

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public RarderViewSeach(Context context) {
		this(context, null);
	}

	public RarderViewSeach(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(Color.parseColor("#237171"));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float phase = SystemClock.uptimeMillis() % 1500 / 1500f;
		float r = Math.min(getWidth(), getHeight()) / 2f;
		paint.setAlpha((int) (255 * (1 - phase)));
		canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, r * phase, paint);
		if (isShown()) {
			postInvalidateOnAnimation();
		}
	}
}
