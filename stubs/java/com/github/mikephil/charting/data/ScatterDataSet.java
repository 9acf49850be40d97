// Stand-in for MPAndroidChart 2.0's ScatterDataSet (not served): points and the shape they are drawn with.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.charts.ScatterChart.ScatterShape;

import java.util.List;

public class ScatterDataSet extends DataSet {

	private ScatterShape mScatterShape = ScatterShape.CIRCLE;

	public ScatterDataSet(List<Entry> yVals, String label) {
		super(yVals, label);
	}

	public void setScatterShape(ScatterShape shape) {
		mScatterShape = shape;
	}
}
