// Stand-in for MPAndroidChart 2.0's PercentFormatter (not served): a value with one decimal and " %".
package com.github.mikephil.charting.utils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class PercentFormatter implements ValueFormatter {

	private final DecimalFormat mFormat = new DecimalFormat("###,###,##0.0", DecimalFormatSymbols.getInstance(Locale.US));

	@Override
	public String getFormattedValue(float value) {
		return mFormat.format(value) + " %";
	}
}
