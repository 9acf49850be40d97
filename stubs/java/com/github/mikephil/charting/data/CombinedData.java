// Stand-in for MPAndroidChart 2.0's CombinedData (not served): x labels plus the line data given to it; its
// data sets are those of the line data.
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.Arrays;

public class CombinedData extends ChartData<DataSet> {

	public CombinedData(String[] xVals) {
		super(new ArrayList<String>(Arrays.asList(xVals)), new ArrayList<DataSet>());
	}

	public void setData(LineData data) {
		mDataSets.addAll(data.getDataSets());
		calcMinMax();
	}
}
