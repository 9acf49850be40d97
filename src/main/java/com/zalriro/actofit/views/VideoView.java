package com.zalriro.actofit.views;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The course video's player (android VideoView, driven by this package's MediaController).
 */
public class VideoView extends android.widget.VideoView {

	public VideoView(Context context) {
		super(context);
	}

	public VideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
