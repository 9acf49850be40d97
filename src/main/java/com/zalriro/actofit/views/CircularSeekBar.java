package com.zalriro.actofit.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

/**
 * Ring for one swing value (speed, strength, angle) in percent, in the colour of that value.
 */
public class CircularSeekBar extends CircleProgressView {

	public CircularSeekBar(Context context) {
		super(context);
	}

	public CircularSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setRingBlue() {
		arcPaint.setColor(Color.parseColor("#2196f3"));
	}

	public void setRingRed() {
		arcPaint.setColor(Color.parseColor("#f44336"));
	}

	public void setRingYello() {
		arcPaint.setColor(Color.parseColor("#ffc107"));
	}

	public void setProgress(int percent) {
		setValue(percent);
	}
}
