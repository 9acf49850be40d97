// Stand-in for MPAndroidChart 2.0's RadarDataSet (not served): the values of one radar polygon.
package com.github.mikephil.charting.data;

import java.util.List;

public class RadarDataSet extends DataSet {

	public RadarDataSet(List<Entry> yVals, String label) {
		super(yVals, label);
	}
}
