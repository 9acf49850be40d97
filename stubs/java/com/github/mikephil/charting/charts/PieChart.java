// Stand-in for MPAndroidChart 2.0's PieChart (not served): a plain view that keeps its PieData and settings
// and draws the slices as a ring (a disc without the hole) in the slices' colours.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;

/**
 * Unlike MPAndroidChart's PieChart, which fills the hole, draws the transparent circle, centre
 * text and values and turns under a drag, this stub only strokes each slice as a ring arc; the
 * percent, hole colour, transparent circle, centre text and rotation switches are never read.
 */
public class PieChart extends Chart<PieData> {

	private boolean mUsePercentValues;
	private boolean mDrawHole = true;
	private boolean mHoleTransparent;
	private float mHoleRadius = 50f;
	private float mTransparentCircleRadius = 55f;
	private int mTransparentCircleColor = 0x64FFFFFF;
	private boolean mDrawCenterText = true;
	private float mRotationAngle = 270f;
	private boolean mRotationEnabled = true;

	public PieChart(Context context) {
		super(context);
	}

	public PieChart(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PieChart(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setUsePercentValues(boolean enabled) {
		mUsePercentValues = enabled;
	}

	public void setDrawHoleEnabled(boolean enabled) {
		mDrawHole = enabled;
	}

	public void setHoleColorTransparent(boolean enabled) {
		mHoleTransparent = enabled;
	}

	/** Hole radius in percent of the pie radius. */
	public void setHoleRadius(float percent) {
		mHoleRadius = percent;
	}

	public void setTransparentCircleRadius(float percent) {
		mTransparentCircleRadius = percent;
	}

	public void setTransparentCircleColor(int color) {
		mTransparentCircleColor = color;
	}

	public void setDrawCenterText(boolean enabled) {
		mDrawCenterText = enabled;
	}

	public void setRotationAngle(float angle) {
		mRotationAngle = angle;
	}

	public void setRotationEnabled(boolean enabled) {
		mRotationEnabled = enabled;
	}

	@Override
	protected void drawDataSet(Canvas canvas, DataSet set) {
		float sum = 0f;
		for (Entry e : set.getYVals()) {
			sum += e.getVal();
		}
		float r = Math.min(getWidth(), getHeight()) / 2f;
		float inner = mDrawHole ? r * mHoleRadius / 100f : 0f;
		float mid = (r + inner) / 2f;
		RectF box = new RectF(getWidth() / 2f - mid, getHeight() / 2f - mid, getWidth() / 2f + mid, getHeight() / 2f + mid);
		mPaint.setStrokeWidth(r - inner);
		float angle = mRotationAngle;
		for (int i = 0; sum > 0f && i < set.getEntryCount(); i++) {
			float sweep = 360f * set.getYVals().get(i).getVal() / sum;
			mPaint.setColor(set.getColor(i));
			canvas.drawArc(box, angle, sweep, false, mPaint);
			angle += sweep;
		}
	}
}
