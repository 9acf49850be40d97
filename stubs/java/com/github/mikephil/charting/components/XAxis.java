// Stand-in for MPAndroidChart 2.0's XAxis (not served): where the x axis sits and its label spacing.
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {

	public enum XAxisPosition {
		BOTTOM
	}

	private XAxisPosition mPosition = XAxisPosition.BOTTOM;
	private int mSpaceBetweenLabels = 4;

	public void setPosition(XAxisPosition pos) {
		mPosition = pos;
	}

	public void setSpaceBetweenLabels(int characters) {
		mSpaceBetweenLabels = characters;
	}
}
