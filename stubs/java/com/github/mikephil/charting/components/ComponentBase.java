// Stand-in for MPAndroidChart 2.0's ComponentBase (not served): what axes and the legend share (on/off,
// text size and colour, offsets); setters keep the values.
package com.github.mikephil.charting.components;

import android.graphics.Color;

public abstract class ComponentBase {

	private boolean mEnabled = true;
	private float mTextSize = 10f;
	private int mTextColor = Color.BLACK;
	private float mXOffset = 5f;
	private float mYOffset = 5f;

	public void setEnabled(boolean enabled) {
		mEnabled = enabled;
	}

	public void setTextSize(float size) {
		mTextSize = size;
	}

	public void setTextColor(int color) {
		mTextColor = color;
	}

	public void setXOffset(float offset) {
		mXOffset = offset;
	}

	public void setYOffset(float offset) {
		mYOffset = offset;
	}
}
