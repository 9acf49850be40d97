// Stand-in for MPAndroidChart 2.0's RadarChart (not served): a plain view that keeps its RadarData and web
// settings and draws the spokes, then each set as a polygon, one corner per x label.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.components.YAxis.AxisDependency;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.RadarData;

/**
 * Unlike MPAndroidChart's RadarChart, this stub draws no inner web rings and no labels, only the
 * outer spokes and each set's outline, and it never reads the inner web width and colour.
 */
public class RadarChart extends Chart<RadarData> {

	private final YAxis mYAxis = new YAxis(AxisDependency.LEFT);
	private float mWebLineWidth = 2.5f;
	private float mInnerWebLineWidth = 1.5f;
	private int mWebColor = Color.rgb(122, 122, 122);
	private int mWebColorInner = Color.rgb(122, 122, 122);
	private int mWebAlpha = 150;

	public RadarChart(Context context) {
		super(context);
	}

	public RadarChart(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RadarChart(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public YAxis getYAxis() {
		return mYAxis;
	}

	public void setWebLineWidth(float width) {
		mWebLineWidth = width;
	}

	public void setWebLineWidthInner(float width) {
		mInnerWebLineWidth = width;
	}

	public void setWebColor(int color) {
		mWebColor = color;
	}

	public void setWebColorInner(int color) {
		mWebColorInner = color;
	}

	public void setWebAlpha(int alpha) {
		mWebAlpha = alpha;
	}

	/** Pixel point of a value on the spoke of an x index; the top value touches the edge. */
	private float[] point(int xIndex, float val) {
		double angle = Math.toRadians(270f + 360f * xIndex / Math.max(1, mData.getXValCount()));
		float r = Math.min(getWidth(), getHeight()) / 2f * val / Math.max(mYAxis.rangeMax(mData.getYMax()), 1e-6f);
		return new float[] {getWidth() / 2f + r * (float) Math.cos(angle), getHeight() / 2f + r * (float) Math.sin(angle)};
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (mData != null) {
			mPaint.setStyle(Paint.Style.STROKE);
			mPaint.setColor(mWebColor);
			mPaint.setAlpha(Math.min(255, mWebAlpha));
			mPaint.setStrokeWidth(mWebLineWidth);
			for (int i = 0; i < mData.getXValCount(); i++) {
				float[] p = point(i, mYAxis.rangeMax(mData.getYMax()));
				canvas.drawLine(getWidth() / 2f, getHeight() / 2f, p[0], p[1], mPaint);
			}
		}
		super.onDraw(canvas);
	}

	@Override
	protected void drawDataSet(Canvas canvas, DataSet set) {
		Path polygon = new Path();
		for (int i = 0; i < set.getEntryCount(); i++) {
			Entry e = set.getYVals().get(i);
			float[] p = point(e.getXIndex(), e.getVal());
			if (i == 0) {
				polygon.moveTo(p[0], p[1]);
			} else {
				polygon.lineTo(p[0], p[1]);
			}
		}
		polygon.close();
		canvas.drawPath(polygon, mPaint);
	}
}
