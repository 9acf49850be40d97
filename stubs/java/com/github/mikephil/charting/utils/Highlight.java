// Stand-in for MPAndroidChart 2.0's Highlight (not served): which x index of which data set is highlighted.
package com.github.mikephil.charting.utils;

public class Highlight {

	private final int mXIndex;
	private final int mDataSetIndex;

	public Highlight(int xIndex, int dataSetIndex) {
		mXIndex = xIndex;
		mDataSetIndex = dataSetIndex;
	}
}
