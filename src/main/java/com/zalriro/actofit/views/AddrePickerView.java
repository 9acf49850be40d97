package com.zalriro.actofit.views;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Picker for a country, province or city: the same wheel as PickerView.
 */
public class AddrePickerView extends PickerView {

	public AddrePickerView(Context context) {
		super(context);
	}

	public AddrePickerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
