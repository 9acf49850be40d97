package com.zalriro.actofit.views;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The community (圈子) tabs' pager.
 */
public class QuanZiViewPager extends ViewPager {

	public QuanZiViewPager(Context context) {
		super(context);
	}

	public QuanZiViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
