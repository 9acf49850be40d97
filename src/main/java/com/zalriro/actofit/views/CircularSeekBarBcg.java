/*
 * Adapts CircleProgressView to a seek-bar style API: setMaxProgress and setProgress forward
 * unchanged to setMaxValue and setValue for an elapsed-time ring.
 */
package com.zalriro.actofit.views;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Ring for the training's elapsed time: progress of maxProgress.
 */
public class CircularSeekBarBcg extends CircleProgressView {

	public CircularSeekBarBcg(Context context) {
		super(context);
	}

	public CircularSeekBarBcg(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setMaxProgress(int max) {
		setMaxValue(max);
	}

	public void setProgress(int progress) {
		setValue(progress);
	}
}
