// Stand-in for MPAndroidChart 2.0's Legend (not served): the legend's placement and form; setters keep the
// values (the stand-in charts draw no legend).
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {

	public enum LegendPosition {
		BELOW_CHART_RIGHT
	}

	public enum LegendForm {
		LINE
	}

	public enum LegendDirection {
		LEFT_TO_RIGHT
	}

	private LegendPosition mPosition = LegendPosition.BELOW_CHART_RIGHT;
	private LegendForm mForm;
	private LegendDirection mDirection = LegendDirection.LEFT_TO_RIGHT;
	private float mFormSize = 8f;
	private float mXEntrySpace = 6f;
	private float mYEntrySpace;

	public void setPosition(LegendPosition position) {
		mPosition = position;
	}

	public void setForm(LegendForm form) {
		mForm = form;
	}

	public void setDirection(LegendDirection direction) {
		mDirection = direction;
	}

	public void setFormSize(float size) {
		mFormSize = size;
	}

	public void setXEntrySpace(float space) {
		mXEntrySpace = space;
	}

	public void setYEntrySpace(float space) {
		mYEntrySpace = space;
	}
}
