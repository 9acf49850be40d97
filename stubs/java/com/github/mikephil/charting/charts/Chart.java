// Stand-in for MPAndroidChart 2.0's Chart (not served): the shared base of all charts. A plain View that
// keeps the data and settings it is given and draws each data set simply in the set's colour; animations
// and highlights only redraw.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.animation.Easing.EasingOption;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.Highlight;

/**
 * Keeps the data and settings but draws only each set through drawDataSet; unlike MPAndroidChart,
 * the animate calls just redraw at once, ignoring duration and easing, and the description, legend
 * and highlights are never drawn.
 */
public abstract class Chart<T extends ChartData<? extends DataSet>> extends View {

	protected T mData;
	protected final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Legend mLegend = new Legend();
	private final XAxis mXAxis = new XAxis();
	private String mDescription = "Description";
	private String mNoDataTextDescription;
	private boolean mTouchEnabled = true;
	private boolean mHighlightEnabled = true;
	private boolean mLogEnabled;
	private float mDragDecelerationFrictionCoef = 0.9f;
	private Highlight[] mIndicesToHighlight;
	private OnChartValueSelectedListener mSelectionListener;

	public Chart(Context context) {
		super(context);
	}

	public Chart(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public Chart(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setData(T data) {
		mData = data;
		invalidate();
	}

	public T getData() {
		return mData;
	}

	public Legend getLegend() {
		return mLegend;
	}

	public XAxis getXAxis() {
		return mXAxis;
	}

	public void setDescription(String desc) {
		mDescription = desc;
	}

	public void setNoDataTextDescription(String text) {
		mNoDataTextDescription = text;
	}

	public void setTouchEnabled(boolean enabled) {
		mTouchEnabled = enabled;
	}

	public void setHighlightEnabled(boolean enabled) {
		mHighlightEnabled = enabled;
	}

	public void setLogEnabled(boolean enabled) {
		mLogEnabled = enabled;
	}

	public void setDragDecelerationFrictionCoef(float coef) {
		mDragDecelerationFrictionCoef = coef;
	}

	public void setOnChartValueSelectedListener(OnChartValueSelectedListener l) {
		mSelectionListener = l;
	}

	/** Keeps the highlights (null clears them) and redraws. */
	public void highlightValues(Highlight[] highs) {
		mIndicesToHighlight = highs;
		invalidate();
	}

	public void animateX(int durationMillis) {
		invalidate();
	}

	public void animateY(int durationMillis, EasingOption easing) {
		invalidate();
	}

	public void animateXY(int durationMillisX, int durationMillisY) {
		invalidate();
	}

	public void animateXY(int durationMillisX, int durationMillisY, EasingOption easingX, EasingOption easingY) {
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// With no data nothing is drawn, where MPAndroidChart writes its no-data text.
		if (mData == null) {
			return;
		}
		for (DataSet set : mData.getDataSets()) {
			mPaint.setColor(set.getColor());
			mPaint.setStrokeWidth(set.getLineWidth());
			mPaint.setStyle(Paint.Style.STROKE);
			drawDataSet(canvas, set);
		}
	}

	/** Draws one data set; the paint holds the set's colour and line width. */
	protected abstract void drawDataSet(Canvas canvas, DataSet set);
}
