/*
 * slowScrollTo jumps horizontally at once, then animates the view's scrollY property from its
 * current value to y over duration milliseconds.
 */
package com.zalriro.actofit.views;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * ScrollView that can glide to a position over a given time.
 */
public class SlowScrollView extends ScrollView {

	public SlowScrollView(Context context) {
		super(context);
	}

	public SlowScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void slowScrollTo(int x, int y, int duration) {
		setScrollX(x);
		ObjectAnimator.ofInt(this, "scrollY", getScrollY(), y).setDuration(duration).start();
	}
}
