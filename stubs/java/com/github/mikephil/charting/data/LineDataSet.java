// Stand-in for MPAndroidChart 2.0's LineDataSet (not served): a line's entries and its circle/cubic settings.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import java.util.List;

public class LineDataSet extends DataSet {

	private boolean mDrawCircles = true;
	private float mCircleSize = 8f;
	private int mCircleColor = Color.CYAN;
	private boolean mDrawCircleHole = true;
	private boolean mDrawCubic;
	private float mCubicIntensity = 0.2f;

	public LineDataSet(List<Entry> yVals, String label) {
		super(yVals, label);
	}

	public void setDrawCircles(boolean enabled) {
		mDrawCircles = enabled;
	}

	public boolean isDrawCirclesEnabled() {
		return mDrawCircles;
	}

	public void setCircleSize(float size) {
		mCircleSize = size;
	}

	public float getCircleSize() {
		return mCircleSize;
	}

	public void setCircleColor(int color) {
		mCircleColor = color;
	}

	public int getCircleColor() {
		return mCircleColor;
	}

	public void setDrawCircleHole(boolean enabled) {
		mDrawCircleHole = enabled;
	}

	public void setDrawCubic(boolean enabled) {
		mDrawCubic = enabled;
	}

	public void setCubicIntensity(float intensity) {
		mCubicIntensity = intensity;
	}
}
