package com.zalriro.actofit.views;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager that swiping does not change: only setCurrentItem (the tabs) turns its pages.
 */
public class NoChangeViewPager extends ViewPager {

	public NoChangeViewPager(Context context) {
		super(context);
	}

	public NoChangeViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return false;
	}
}
