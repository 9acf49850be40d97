/*
 * animateNumber passes the view to CountView.countTo with the target number and 800, which counts
 * the text up to that number.
 */
package com.zalriro.actofit.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView that counts to a new number.
 */
public class TextViewAnim extends TextView {

	public TextViewAnim(Context context) {
		super(context);
	}

	public TextViewAnim(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void animateNumber(int number) {
		CountView.countTo(this, number, 800);
	}
}
