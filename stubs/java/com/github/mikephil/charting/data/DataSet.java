// Stand-in for MPAndroidChart 2.0's DataSet (not served): the shared base of all data sets. It keeps the
// entries, the label and the style values callers set; y-min/max come from the entries.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.components.YAxis.AxisDependency;
import com.github.mikephil.charting.utils.ValueFormatter;

import java.util.ArrayList;
import java.util.List;

public abstract class DataSet {

	protected List<Entry> mYVals;
	private String mLabel;
	private float mYMin;
	private float mYMax;
	private List<Integer> mColors = new ArrayList<Integer>();
	private boolean mDrawValues = true;
	private ValueFormatter mValueFormatter;
	private int mValueTextColor = Color.BLACK;
	private float mValueTextSize = 17f;
	private int mHighLightColor = Color.rgb(255, 187, 115);
	private AxisDependency mAxisDependency = AxisDependency.LEFT;
	// Line and radar sets: line width and the fill below the line.
	private float mLineWidth = 1f;
	private int mFillColor = Color.GRAY;
	private int mFillAlpha = 85;
	private boolean mDrawFilled;

	public DataSet(List<Entry> yVals, String label) {
		mYVals = yVals == null ? new ArrayList<Entry>() : yVals;
		mLabel = label;
		mColors.add(Color.CYAN);
		for (int i = 0; i < mYVals.size(); i++) {
			float v = mYVals.get(i).getVal();
			mYMin = i == 0 ? v : Math.min(mYMin, v);
			mYMax = i == 0 ? v : Math.max(mYMax, v);
		}
	}

	public List<Entry> getYVals() {
		return mYVals;
	}

	public int getEntryCount() {
		return mYVals.size();
	}

	public float getYMin() {
		return mYMin;
	}

	public float getYMax() {
		return mYMax;
	}

	public void setColor(int color) {
		mColors = new ArrayList<Integer>();
		mColors.add(color);
	}

	public void setColors(List<Integer> colors) {
		mColors = colors;
	}

	public int getColor() {
		return mColors.get(0);
	}

	/** The colour of the index-th entry; the colours repeat. */
	public int getColor(int index) {
		return mColors.get(index % mColors.size());
	}

	public void setDrawValues(boolean enabled) {
		mDrawValues = enabled;
	}

	public void setValueFormatter(ValueFormatter f) {
		mValueFormatter = f;
	}

	public void setValueTextColor(int color) {
		mValueTextColor = color;
	}

	public void setValueTextSize(float size) {
		mValueTextSize = size;
	}

	public void setHighLightColor(int color) {
		mHighLightColor = color;
	}

	public void setAxisDependency(AxisDependency dependency) {
		mAxisDependency = dependency;
	}

	public void setLineWidth(float width) {
		mLineWidth = width;
	}

	public float getLineWidth() {
		return mLineWidth;
	}

	public void setFillColor(int color) {
		mFillColor = color;
	}

	public void setFillAlpha(int alpha) {
		mFillAlpha = alpha;
	}

	public void setDrawFilled(boolean filled) {
		mDrawFilled = filled;
	}
}
