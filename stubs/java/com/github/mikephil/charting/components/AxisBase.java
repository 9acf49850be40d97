// Stand-in for MPAndroidChart 2.0's AxisBase (not served): an axis' line, grid and label switches.
package com.github.mikephil.charting.components;

import android.graphics.Color;

/**
 * Unlike MPAndroidChart's AxisBase, this stub has no getters, so these private settings are never
 * read.
 */
public abstract class AxisBase extends ComponentBase {

	private boolean mDrawGridLines = true;
	private boolean mDrawAxisLine = true;
	private boolean mDrawLabels = true;
	private int mAxisLineColor = Color.GRAY;
	private float mAxisLineWidth = 1f;

	public void setDrawGridLines(boolean enabled) {
		mDrawGridLines = enabled;
	}

	public void setDrawAxisLine(boolean enabled) {
		mDrawAxisLine = enabled;
	}

	public void setDrawLabels(boolean enabled) {
		mDrawLabels = enabled;
	}

	public void setAxisLineColor(int color) {
		mAxisLineColor = color;
	}

	public void setAxisLineWidth(float width) {
		mAxisLineWidth = width;
	}
}
