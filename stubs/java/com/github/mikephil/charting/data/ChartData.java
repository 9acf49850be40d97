// Stand-in for MPAndroidChart 2.0's ChartData (not served): the shared base of all chart data. It keeps the
// x labels and data sets, computes y-min/max over the sets and hands value settings on to every set.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.utils.ValueFormatter;

import java.util.ArrayList;
import java.util.List;

public abstract class ChartData<T extends DataSet> {

	protected List<String> mXVals;
	protected List<T> mDataSets;
	private float mYMin;
	private float mYMax;

	public ChartData(List<String> xVals, List<T> dataSets) {
		mXVals = xVals == null ? new ArrayList<String>() : xVals;
		mDataSets = dataSets == null ? new ArrayList<T>() : dataSets;
		calcMinMax();
	}

	protected static <S> List<S> listOf(S set) {
		List<S> l = new ArrayList<S>();
		l.add(set);
		return l;
	}

	/** Min and max over the sets that hold entries; 0 and 0 when none does. */
	protected void calcMinMax() {
		boolean first = true;
		for (T set : mDataSets) {
			if (set.getEntryCount() == 0) {
				continue;
			}
			mYMin = first ? set.getYMin() : Math.min(mYMin, set.getYMin());
			mYMax = first ? set.getYMax() : Math.max(mYMax, set.getYMax());
			first = false;
		}
	}

	public int getXValCount() {
		return mXVals.size();
	}

	public List<T> getDataSets() {
		return mDataSets;
	}

	public float getYMin() {
		return mYMin;
	}

	public float getYMax() {
		return mYMax;
	}

	public void setValueTextSize(float size) {
		for (T set : mDataSets) {
			set.setValueTextSize(size);
		}
	}

	public void setValueTextColor(int color) {
		for (T set : mDataSets) {
			set.setValueTextColor(color);
		}
	}

	public void setDrawValues(boolean enabled) {
		for (T set : mDataSets) {
			set.setDrawValues(enabled);
		}
	}

	public void setValueFormatter(ValueFormatter f) {
		for (T set : mDataSets) {
			set.setValueFormatter(f);
		}
	}
}
