/*
 * Bar chart of swing speeds. setDetaildata replaces the list and resets the selection.
 * moveSelection clamps the selected index and posts MSG_SELECTED with it to the handler. onDraw
 * shows a window of barNumber bars placed so the selection sits near the middle, and drags are
 * converted into whole-bar steps.
 */
package com.zalriro.actofit.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.zalriro.actofit.beans.Data;
import com.zalriro.actofit.beans.DetailDataBean;

import java.util.ArrayList;
import java.util.List;

/**
 * One bar per swing of the day (height = speed, full at 300), barNumber bars on screen around the
 * selected one. Moving the selection (arrows or dragging a bar's width) reports the new index to the
 * handler as what=5, arg1=index.
 */
public class ScrollBarChart extends View {

	public static final int MSG_SELECTED = 5;
	private static final float MAX_SPEED = 300f;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private List<Data> swings = new ArrayList<Data>();
	private int barNumber = 11;
	private int selected;
	private Handler handler;
	private float lastX;

	public ScrollBarChart(Context context) {
		super(context);
	}

	public ScrollBarChart(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setDetaildata(DetailDataBean bean) {
		swings = bean == null || bean.Data == null ? new ArrayList<Data>() : bean.Data;
		selected = 0;
		invalidate();
	}

	public void setBarNumber(int barNumber) {
		this.barNumber = Math.max(1, barNumber);
		invalidate();
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	/** Moves the selection by step swings (kept within the day) and reports where it is. */
	public void moveSelection(int step) {
		if (swings.isEmpty()) {
			return;
		}
		// Clamps the index to the list; for example, with 20 swings, selected 18 and step +5, the
		// result is 19.
		selected = Math.max(0, Math.min(swings.size() - 1, selected + step));
		if (handler != null) {
			handler.obtainMessage(MSG_SELECTED, selected, 0).sendToTarget();
		}
		invalidate();
	}

	private float barWidth() {
		return getWidth() / (float) barNumber;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float width = barWidth();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastX = event.getX();
			return true;
		case MotionEvent.ACTION_MOVE:
			// Dragging left by one bar width moves the selection one step forward. For example,
			// with width 40 and the finger 90px left of lastX, (int)(90/40) gives 2 bars.
			int bars = width > 0 ? (int) ((lastX - event.getX()) / width) : 0;
			if (bars != 0) {
				// Only the consumed whole bars are taken off lastX, so the leftover 10px counts
				// toward the next step.
				lastX -= bars * width;
				moveSelection(bars);
			}
			return true;
		}
		return super.onTouchEvent(event);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float width = barWidth();
		// The window start centres the selection but is capped so the last window stays full, and
		// it is never negative. For example, 20 swings, 11 bars and selected 18 give max(0,
		// min(13, 9)) = 9, showing bars 9..19. With fewer swings than bars, the window starts at
		// 0.
		int first = Math.max(0, Math.min(selected - barNumber / 2, swings.size() - barNumber));
		for (int i = first; i < swings.size() && i < first + barNumber; i++) {
			float speed;
			try {
				speed = Integer.parseInt(swings.get(i).Speed);
			} catch (NumberFormatException e) {
				speed = 0;
			}
			// Speed is stored as a string, and an unparsable value is drawn as 0. Bar height is
			// speed/300 of the view, capped at full height.
			float top = getHeight() * (1 - Math.min(1, speed / MAX_SPEED));
			paint.setColor(i == selected ? Color.parseColor("#ff6900") : Color.LTGRAY);
			float left = (i - first) * width;
			canvas.drawRect(left + width * 0.2f, top, left + width * 0.8f, getHeight(), paint);
		}
	}
}
