package com.zalriro.actofit.views.loadingview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * Spinner shown while a request runs; callers only show and hide it.
 */
public class LoadingView extends ProgressBar {

	public LoadingView(Context context) {
		super(context);
	}

	public LoadingView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
