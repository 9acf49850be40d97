// Stand-in for MPAndroidChart 2.0's MarkerView (not served): a RelativeLayout holding the given layout,
// measured at its own size; subclasses fill it for an entry and say where it sits.
package com.github.mikephil.charting.components;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.github.mikephil.charting.data.Entry;

public abstract class MarkerView extends RelativeLayout {

	public MarkerView(Context context, int layoutResource) {
		super(context);
		LayoutInflater.from(context).inflate(layoutResource, this);
		setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		measure(unspecified, unspecified);
		layout(0, 0, getMeasuredWidth(), getMeasuredHeight());
	}

	/** Shows the entry of the given data set. */
	public abstract void refreshContent(Entry e, int dataSetIndex);

	/** Horizontal offset of the marker from the point, in pixels. */
	public abstract int getXOffset();

	/** Vertical offset of the marker from the point, in pixels. */
	public abstract int getYOffset();
}
