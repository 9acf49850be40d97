package com.zalriro.actofit.views;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Large ring for a swing's speed, full at 300 (the highest speed the app keeps).
 */
public class CircleProgressBig extends CircleProgressView {

	public CircleProgressBig(Context context) {
		this(context, null);
	}

	public CircleProgressBig(Context context, AttributeSet attrs) {
		super(context, attrs);
		setMaxValue(300);
	}

	public void setCurrentCount(int count) {
		setValueAnimated(count);
	}
}
