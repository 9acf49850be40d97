// Stand-in for MPAndroidChart 2.0's ScatterData (not served): x labels and scatter data sets.
package com.github.mikephil.charting.data;

import java.util.List;

public class ScatterData extends ChartData<ScatterDataSet> {

	public ScatterData(List<String> xVals, List<ScatterDataSet> dataSets) {
		super(xVals, dataSets);
	}
}
