// Stand-in for MPAndroidChart 2.0's CandleEntry (not served): an entry with a high, low, open and close.
package com.github.mikephil.charting.data;

public class CandleEntry extends Entry {

	private float mShadowHigh;

	/** The entry's value is the middle of high and low. */
	public CandleEntry(int xIndex, float shadowHigh, float shadowLow, float open, float close) {
		super((shadowHigh + shadowLow) / 2f, xIndex);
		mShadowHigh = shadowHigh;
	}

	public float getHigh() {
		return mShadowHigh;
	}
}
