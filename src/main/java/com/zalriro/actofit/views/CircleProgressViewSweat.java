/*
 * Gives CircleProgressView's arc paint a fixed green; all drawing and value handling stay in the
 * parent.
 */
package com.zalriro.actofit.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

/**
 * The sweat (points) ring: a CircleProgressView in green.
 */
public class CircleProgressViewSweat extends CircleProgressView {

	public CircleProgressViewSweat(Context context) {
		// Delegates so views built in code get the green too.
		this(context, null);
	}

	public CircleProgressViewSweat(Context context, AttributeSet attrs) {
		super(context, attrs);
		arcPaint.setColor(Color.parseColor("#7db129"));
	}
}
