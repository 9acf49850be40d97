/*
 * Shrinks the layout to 90% scale over 80 ms when pressed and restores full size over 200 ms on
 * release or cancel.
 */
package com.zalriro.actofit.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

public class MyRelativeLayout extends RelativeLayout {

	public MyRelativeLayout(Context context) {
		super(context);
	}

	public MyRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@SuppressWarnings("deprecation")
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		getLayoutParams();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			animate().scaleX(0.9f).scaleY(0.9f).setDuration(80).start();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			animate().scaleX(1f).scaleY(1f).setDuration(200).start();
			break;
		}
		invalidate();
		// Returning true claims the gesture from DOWN on, so the matching UP or CANCEL arrives
		// here and the scale-back runs.
		return true;
	};

}
