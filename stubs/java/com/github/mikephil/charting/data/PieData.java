// Stand-in for MPAndroidChart 2.0's PieData (not served): slice labels and the one pie data set.
package com.github.mikephil.charting.data;

import java.util.List;

public class PieData extends ChartData<PieDataSet> {

	public PieData(List<String> xVals, PieDataSet dataSet) {
		super(xVals, listOf(dataSet));
	}
}
