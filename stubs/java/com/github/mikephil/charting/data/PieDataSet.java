// Stand-in for MPAndroidChart 2.0's PieDataSet (not served): the slices' values and spacing.
package com.github.mikephil.charting.data;

import java.util.List;

public class PieDataSet extends DataSet {

	private float mSliceSpace;
	private float mSelectionShift = 18f;

	public PieDataSet(List<Entry> yVals, String label) {
		super(yVals, label);
	}

	public void setSliceSpace(float degrees) {
		mSliceSpace = degrees;
	}

	public void setSelectionShift(float shift) {
		mSelectionShift = shift;
	}
}
