// Stand-in for MPAndroidChart 2.0's LineData (not served): x labels and line data sets.
package com.github.mikephil.charting.data;

import java.util.List;

public class LineData extends ChartData<LineDataSet> {

	public LineData(List<String> xVals, List<LineDataSet> dataSets) {
		super(xVals, dataSets);
	}
}
