/*
 * A SeekBar subclass whose only addition is setTarget, which moves the bar to a given progress and
 * requests a redraw.
 */
package com.zalriro.actofit.step.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

public class MySecondSeekbar extends SeekBar {

	public MySecondSeekbar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	public MySecondSeekbar(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.seekBarStyle);
	}

    public MySecondSeekbar(Context context) {
        super(context);
    }

	/**
	 * 设置目标值
	 *
	 * @param target
	 */
	public void setTarget(int target) {
		// SeekBar clamps progress to its own range, so an out-of-range target ends at an edge.
		setProgress(target);
		invalidate();
	}
}
