/*
 * Moves the second child over the first only through translationY. onLayout parks it just below
 * the panel. Once a vertical move exceeds 10 dp, the layout intercepts the gesture, and
 * onTouchEvent shifts the content by each move's delta, clamped between 0 and the panel's height.
 */
package com.zalriro.actofit.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Two children: a top panel and the content over it. Dragging moves the content between the panel's
 * bottom (panel open) and the top (panel hidden); setTouchEnabled(false) stops the dragging.
 */
public class DragTopLayout extends FrameLayout {

	private boolean touchEnabled = true;
	/**
	 * Y of the last event seen. It is set on down while intercepting and after every handled
	 * event, so each move adds only its own delta.
	 */
	private float lastY;

	public DragTopLayout(Context context) {
		super(context);
	}

	public DragTopLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setTouchEnabled(boolean enabled) {
		touchEnabled = enabled;
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (changed && getChildCount() > 1) {
			getChildAt(1).setTranslationY(getChildAt(0).getHeight());
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			lastY = ev.getY();
		}
		return touchEnabled && getChildCount() > 1 && ev.getAction() == MotionEvent.ACTION_MOVE
				&& Math.abs(ev.getY() - lastY) > 10 * getResources().getDisplayMetrics().density;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!touchEnabled || getChildCount() < 2) {
			return false;
		}
		if (ev.getAction() == MotionEvent.ACTION_MOVE) {
			View content = getChildAt(1);
			float y = content.getTranslationY() + ev.getY() - lastY;
			// Clamp example: with a 300 px panel, a translation of 280 and a move of +40 give 320,
			// which is kept at 300.
			content.setTranslationY(Math.max(0, Math.min(getChildAt(0).getHeight(), y)));
		}
		lastY = ev.getY();
		return true;
	}
}
