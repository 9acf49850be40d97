// Stand-in for MPAndroidChart 2.0's YAxis (not served): a y axis' range settings, label count and formatter.
// rangeMin/rangeMax give the range the chart draws with.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.utils.ValueFormatter;

public class YAxis extends AxisBase {

	public enum AxisDependency {
		LEFT, RIGHT
	}

	private final AxisDependency mAxisDependency;
	private int mLabelCount = 6;
	private boolean mStartAtZero = true;
	private float mCustomAxisMin = Float.NaN;
	private float mCustomAxisMax = Float.NaN;
	private ValueFormatter mValueFormatter;

	public YAxis(AxisDependency dependency) {
		mAxisDependency = dependency;
	}

	public void setLabelCount(int count) {
		mLabelCount = count;
	}

	public void setStartAtZero(boolean startAtZero) {
		mStartAtZero = startAtZero;
	}

	public void setAxisMinValue(float min) {
		mCustomAxisMin = min;
	}

	public void resetAxisMinValue() {
		mCustomAxisMin = Float.NaN;
	}

	public void setAxisMaxValue(float max) {
		mCustomAxisMax = max;
	}

	public void setValueFormatter(ValueFormatter f) {
		mValueFormatter = f;
	}

	/** The bottom of the range: the set minimum, else 0 when starting at zero, else the data's minimum. */
	public float rangeMin(float dataMin) {
		return !Float.isNaN(mCustomAxisMin) ? mCustomAxisMin : mStartAtZero ? Math.min(0f, dataMin) : dataMin;
	}

	/** The top of the range: the set maximum, else the data's maximum. */
	public float rangeMax(float dataMax) {
		return !Float.isNaN(mCustomAxisMax) ? mCustomAxisMax : dataMax;
	}
}
