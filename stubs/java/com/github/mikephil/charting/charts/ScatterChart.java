// Stand-in for MPAndroidChart 2.0's ScatterChart (not served): a plain view that keeps its ScatterData and
// draws each entry as a dot.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.ScatterData;

public class ScatterChart extends BarLineChartBase<ScatterData> {

	public enum ScatterShape {
		CIRCLE
	}

	public ScatterChart(Context context) {
		super(context);
	}

	public ScatterChart(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ScatterChart(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void drawDataSet(Canvas canvas, DataSet set) {
		mPaint.setStyle(Paint.Style.FILL);
		for (Entry e : set.getYVals()) {
			canvas.drawCircle(xPos(e.getXIndex()), yPos(e.getVal()), 6f, mPaint);
		}
	}
}
