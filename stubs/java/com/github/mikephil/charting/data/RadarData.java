// Stand-in for MPAndroidChart 2.0's RadarData (not served): spoke labels and the radar data set.
package com.github.mikephil.charting.data;

import java.util.List;

public class RadarData extends ChartData<RadarDataSet> {

	public RadarData(List<String> xVals, RadarDataSet dataSet) {
		super(xVals, listOf(dataSet));
	}
}
