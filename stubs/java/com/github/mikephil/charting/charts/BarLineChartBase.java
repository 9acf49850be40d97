// Stand-in for MPAndroidChart 2.0's BarLineChartBase (not served): charts on x/y axes. Keeps the axes and
// the grid/drag/zoom settings; draws each set as a line over the x labels, scaled to the left axis range.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.components.YAxis.AxisDependency;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;

/**
 * Of the settings kept here, only the grid background flag and colour and the left axis range
 * change what is drawn; unlike MPAndroidChart, no axes, gridlines or borders are drawn, touch
 * never drags or zooms, and every set, bar sets included, is drawn as a line.
 */
public abstract class BarLineChartBase<T extends ChartData<? extends DataSet>> extends Chart<T> {

	private final YAxis mAxisLeft = new YAxis(AxisDependency.LEFT);
	private final YAxis mAxisRight = new YAxis(AxisDependency.RIGHT);
	private boolean mDrawBorders;
	private boolean mDrawGridBackground = true;
	private int mGridBackgroundColor = 0xFFF0F0F0;
	private boolean mDragEnabled = true;
	private boolean mScaleEnabled = true;
	private boolean mPinchZoom;
	private boolean mHighlightPerDragEnabled = true;

	public BarLineChartBase(Context context) {
		super(context);
	}

	public BarLineChartBase(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BarLineChartBase(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public YAxis getAxisLeft() {
		return mAxisLeft;
	}

	public YAxis getAxisRight() {
		return mAxisRight;
	}

	public void setDrawBorders(boolean enabled) {
		mDrawBorders = enabled;
	}

	public void setDrawGridBackground(boolean enabled) {
		mDrawGridBackground = enabled;
	}

	public void setGridBackgroundColor(int color) {
		mGridBackgroundColor = color;
	}

	public void setDragEnabled(boolean enabled) {
		mDragEnabled = enabled;
	}

	public void setScaleEnabled(boolean enabled) {
		mScaleEnabled = enabled;
	}

	public void setPinchZoom(boolean enabled) {
		mPinchZoom = enabled;
	}

	public void setHighlightPerDragEnabled(boolean enabled) {
		mHighlightPerDragEnabled = enabled;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (mDrawGridBackground) {
			mPaint.setStyle(Paint.Style.FILL);
			mPaint.setColor(mGridBackgroundColor);
			canvas.drawRect(0, 0, getWidth(), getHeight(), mPaint);
		}
		super.onDraw(canvas);
	}

	/** Pixel x of an x index: the labels spread over the width. */
	protected float xPos(int xIndex) {
		return getWidth() * xIndex / (float) Math.max(1, mData.getXValCount() - 1);
	}

	/** Pixel y of a value within the left axis range. */
	protected float yPos(float val) {
		float min = mAxisLeft.rangeMin(mData.getYMin());
		float range = mAxisLeft.rangeMax(mData.getYMax()) - min;
		return getHeight() * (1f - (val - min) / (range == 0 ? 1f : range));
	}

	@Override
	protected void drawDataSet(Canvas canvas, DataSet set) {
		Path line = new Path();
		for (int i = 0; i < set.getEntryCount(); i++) {
			Entry e = set.getYVals().get(i);
			if (i == 0) {
				line.moveTo(xPos(e.getXIndex()), yPos(e.getVal()));
			} else {
				line.lineTo(xPos(e.getXIndex()), yPos(e.getVal()));
			}
		}
		canvas.drawPath(line, mPaint);
		if (set instanceof LineDataSet && ((LineDataSet) set).isDrawCirclesEnabled()) {
			mPaint.setStyle(Paint.Style.FILL);
			mPaint.setColor(((LineDataSet) set).getCircleColor());
			for (Entry e : set.getYVals()) {
				canvas.drawCircle(xPos(e.getXIndex()), yPos(e.getVal()), ((LineDataSet) set).getCircleSize() / 2f, mPaint);
			}
		}
	}
}
