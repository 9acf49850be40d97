package com.zalriro.actofit.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import unnamed.ProgressCallback;

/**
 * Vertical slider for the week's target: a track with a round button at 0-100 (bottom to top).
 * Each move tells the listener the button's y and its value; once the target is set it can't be dragged.
 */
public class PopSeekBarView extends View {

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private ProgressCallback listener;
	private boolean setted;
	private int value;

	public PopSeekBarView(Context context) {
		super(context);
	}

	public PopSeekBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnSeekListener(ProgressCallback listener) {
		this.listener = listener;
	}

	public void setSetted(boolean setted) {
		this.setted = setted;
	}

	/** Puts the button at value (0-100). */
	public void setmCircleButtonY(int value) {
		this.value = Math.max(0, Math.min(100, value));
		if (listener != null) {
			listener.onProgress(buttonY(), this.value);
		}
		invalidate();
	}

	private float radius() {
		return getWidth() / 2f;
	}

	private float buttonY() {
		return getHeight() - radius() - (getHeight() - 2 * radius()) * value / 100f;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (setted || getHeight() <= 2 * radius()) {
			return false;
		}
		float y = event.getY();
		setmCircleButtonY(Math.round((getHeight() - radius() - y) * 100 / (getHeight() - 2 * radius())));
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float r = radius(), x = getWidth() / 2f;
		paint.setColor(Color.LTGRAY);
		canvas.drawRect(x - r / 4, r, x + r / 4, getHeight() - r, paint);
		paint.setColor(Color.parseColor("#ff6900"));
		canvas.drawRect(x - r / 4, buttonY(), x + r / 4, getHeight() - r, paint);
		canvas.drawCircle(x, buttonY(), r, paint);
	}
}
