package com.zalriro.actofit.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

/**
 * Ring for the device's battery level, or for the part of a training target done.
 */
public class DeviceBetrryCircleProgress extends CircleProgressView {

	public DeviceBetrryCircleProgress(Context context) {
		this(context, null);
	}

	public DeviceBetrryCircleProgress(Context context, AttributeSet attrs) {
		super(context, attrs);
		arcPaint.setColor(Color.parseColor("#237171"));
	}

	public void setMaxCount(int max) {
		setMaxValue(max);
	}

	public void setCurCount(int count, int max) {
		setMaxValue(max);
		setValue(count);
	}
}
