/*
 * The constructor saves the TextView's text and current colour and builds a ValueAnimator from 0
 * to 255. Each frame rebuilds the saved text with that colour at the frame's alpha over start to
 * end and sets it on the view. The Builder collects the view, range, repeat flag and duration,
 * which defaults to 1000 ms, and build() runs that constructor.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

/**
 * Makes part of a TextView's text (e.g. the trailing dots of "Searching...") fade out and in.
 * build() starts it; stop() ends it and shows the text plainly.
 */
public class TextPulseAnimator {

	private final TextView textView;

	private final CharSequence text;

	private final ValueAnimator animator;

	private TextPulseAnimator(final TextView textView, final int start, final int end, boolean repeat,
			int duration) {
		this.textView = textView;
		this.text = textView.getText();
		final int color = textView.getCurrentTextColor();
		animator = ValueAnimator.ofInt(0, 255);
		animator.setDuration(duration);
		if (repeat) {
			animator.setRepeatCount(ValueAnimator.INFINITE);
			// INFINITE with REVERSE counts up, then down, so the range keeps fading in and out.
			// Without repeat it fades in once.
			animator.setRepeatMode(ValueAnimator.REVERSE);
		}
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				int alpha = (Integer) animation.getAnimatedValue();
				SpannableString spannable = new SpannableString(text);
				// Keeps the colour's RGB and puts the frame's alpha in the top byte. For example,
				// alpha 128 on 0xFF333333 gives 0x80333333.
				spannable.setSpan(new ForegroundColorSpan((color & 0x00FFFFFF) | (alpha << 24)), start, end,
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				textView.setText(spannable);
			}
		});
		// An out-of-range span would make setSpan throw, and an empty one has nothing to fade, so
		// only a valid range starts the animation.
		if (start >= 0 && start < end && end <= text.length()) {
			animator.start();
		}
	}

	public void stop() {
		animator.cancel();
		// Restores the text saved at construction, dropping the span. Text set on the view since
		// then is overwritten.
		textView.setText(text);
	}

	public static class Builder {
		private TextView textView;
		private int start;
		private int end;
		private boolean repeat;
		private int duration = 1000;

		public Builder setRange(TextView textView, int start, int end) {
			this.textView = textView;
			this.start = start;
			this.end = end;
			return this;
		}

		public Builder setRepeat(boolean repeat) {
			this.repeat = repeat;
			return this;
		}

		public Builder setDuration(int duration) {
			this.duration = duration;
			return this;
		}

		public TextPulseAnimator build() {
			return new TextPulseAnimator(textView, start, end, repeat, duration);
		}
	}
}
