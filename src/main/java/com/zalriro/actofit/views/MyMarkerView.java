package com.zalriro.actofit.views;

import android.content.Context;
import android.widget.TextView;

import com.zalriro.actofit.R;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.utils.Utils;

/**
 * Chart marker that shows the touched entry's value as a whole number.
 */
public class MyMarkerView extends MarkerView {

	private TextView contentText;

	/**
	 * Constructor. Sets up the MarkerView with a custom layout resource.
	 * 
	 * @param context
	 * @param layoutResource
	 *            the layout resource to use for the MarkerView
	 */
	public MyMarkerView(Context context, int layoutResource) {
		super(context, layoutResource);
		contentText = (TextView) findViewById(R.id.tvContent);
	}

	/**
	 * A negative half width centers the marker horizontally on the touched point.
	 */
	@Override
	public int getXOffset() {
		return -(getWidth() / 2);
	}

	/**
	 * A negative full height puts the marker's bottom edge on the point, so it sits above it.
	 */
	@Override
	public int getYOffset() {
		return -getHeight();
	}

	@Override
	public void refreshContent(Entry e, int yIndex) {

		// Candle entries show their high value; all others show getVal, both with zero decimals.
		if (e instanceof CandleEntry) {

			CandleEntry ce = (CandleEntry) e;
			contentText.setText(""
					+ Utils.formatNumber(ce.getHigh(), 0, true));
		} else {
			contentText.setText(""
					+ Utils.formatNumber(e.getVal(), 0, true));
		}
	}
}
