package com.zalriro.actofit.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.zalriro.actofit.app.MyApplication;

/**
 * TextView in the app's text font (MyApplication.textTypeface); can show or count up to a number.
 */
public class FontTextView extends TextView {

	public FontTextView(Context context) {
		this(context, null);
	}

	public FontTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		MyApplication app = MyApplication.getInstance();
		if (app != null && app.textTypeface != null) {
			setTypeface(app.textTypeface);
		}
	}

	public void setValue(int value) {
		setText(String.valueOf(value));
	}

	/** Counts the shown number up (or down) to value in duration ms. */
	public void animateNumber(int value, int duration) {
		CountView.countTo(this, value, duration);
	}
}
