/*
 * A GridView measured tall enough to show every row, for use inside a scrolling parent.
 */
package com.zalriro.actofit.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class NoScrollGridView extends GridView {

	public NoScrollGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public NoScrollGridView(Context context) {
		super(context);
	}

	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// This value is Integer.MAX_VALUE >> 2, the usual unbounded AT_MOST size.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(536870911, MeasureSpec.AT_MOST));
	}
}
