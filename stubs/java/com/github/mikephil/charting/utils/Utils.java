// Stand-in for MPAndroidChart 2.0's Utils (not served): number formatting for chart labels.
package com.github.mikephil.charting.utils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public abstract class Utils {

	/** The number rounded to digitCount decimals, with thousands separators if asked. */
	public static String formatNumber(float number, int digitCount, boolean separateThousands) {
		StringBuilder pattern = new StringBuilder(separateThousands ? "#,##0" : "0");
		for (int i = 0; i < digitCount; i++) {
			pattern.append(i == 0 ? ".0" : "0");
		}
		return new DecimalFormat(pattern.toString(), DecimalFormatSymbols.getInstance(Locale.US)).format(number);
	}
}
