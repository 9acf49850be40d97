package com.zalriro.actofit.views;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Ring showing a percentage (0-100), e.g. of a firmware update.
 */
public class CircleProgressBar extends CircleProgressView {

	public CircleProgressBar(Context context) {
		super(context);
	}

	public CircleProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setProgress(int percent) {
		setValue(percent);
	}
}
