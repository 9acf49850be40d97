package com.zalriro.actofit.views;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView whose number counts from the shown value to a new one.
 */
public class CountView extends TextView {

	public CountView(Context context) {
		super(context);
	}

	public CountView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void showNumber(int number) {
		countTo(this, number, 1000);
	}

	/** Shows a number with its decimals (e.g. hours, 1.5). */
	public void showNumber(float number) {
		setText(String.valueOf(number));
	}

	/** Animates the text of view from the number it shows (0 if none) to value. */
	static void countTo(final TextView view, int value, int duration) {
		int from = 0;
		try {
			from = Integer.parseInt(view.getText().toString().trim());
		} catch (NumberFormatException e) {
			// nothing shown yet
		}
		ValueAnimator animator = ValueAnimator.ofInt(from, value);
		animator.setDuration(duration);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				view.setText(String.valueOf(animation.getAnimatedValue()));
			}
		});
		animator.start();
	}
}
