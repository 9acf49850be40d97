/*
 * Draws a light grey full ring and, over it, an orange arc that starts at the top and runs
 * clockwise for the fraction value / maxValue, with optional text centred inside. Setters store
 * their value and call postInvalidate, so onDraw picks up the change. setValueAnimated runs a
 * one-second ValueAnimator that feeds each frame into setValue. Subclasses adjust the maximum or
 * paints and reuse this drawing.
 */
package com.zalriro.actofit.views;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A grey ring with a coloured arc for value / max (max 100 unless set) and an optional text in the middle.
 */
public class CircleProgressView extends View {

	/**
	 * Protected, unlike the other paints, so subclasses can restyle the arc.
	 */
	protected final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF oval = new RectF();
	private float maxValue = 100;
	private float value;
	private String text;

	public CircleProgressView(Context context) {
		this(context, null);
	}

	public CircleProgressView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// A stroke of 6 dp, converted to pixels by the screen density.
		float stroke = 6 * getResources().getDisplayMetrics().density;
		ringPaint.setStyle(Paint.Style.STROKE);
		ringPaint.setStrokeWidth(stroke);
		ringPaint.setColor(Color.LTGRAY);
		arcPaint.setStyle(Paint.Style.STROKE);
		arcPaint.setStrokeWidth(stroke);
		arcPaint.setColor(Color.parseColor("#ff6900"));
		textPaint.setTextAlign(Paint.Align.CENTER);
		// A text size of 24 sp, so it follows the user's font scale.
		textPaint.setTextSize(24 * getResources().getDisplayMetrics().scaledDensity);
		textPaint.setColor(Color.DKGRAY);
	}

	public void setMaxValue(int maxValue) {
		this.maxValue = maxValue;
		// postInvalidate may be called from any thread, unlike invalidate.
		postInvalidate();
	}

	public void setValue(float value) {
		this.value = value;
		postInvalidate();
	}

	/** Moves the arc from the current value to value in one second. */
	public void setValueAnimated(float value) {
		// The animation starts from the value currently drawn, so a new target continues from
		// where the arc is.
		ValueAnimator animator = ValueAnimator.ofFloat(this.value, value);
		animator.setDuration(1000);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				setValue((Float) animation.getAnimatedValue());
			}
		});
		animator.start();
	}

	public void setText(String text) {
		this.text = text;
		postInvalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The oval is inset by half the stroke so the ring stays inside the square. For a 200x100
		// view with a 6 px stroke, size is 100 and the oval runs from (53, 3) to (147, 97).
		float half = arcPaint.getStrokeWidth() / 2;
		float size = Math.min(getWidth(), getHeight());
		oval.set((getWidth() - size) / 2 + half, (getHeight() - size) / 2 + half,
				(getWidth() + size) / 2 - half, (getHeight() + size) / 2 - half);
		canvas.drawOval(oval, ringPaint);
		// The ratio is clamped to 0..1, and a zero or negative maximum draws no arc. Value 75 of
		// 100 sweeps 270 degrees, and 150 of 100 sweeps a full 360.
		float ratio = maxValue > 0 ? Math.max(0, Math.min(1, value / maxValue)) : 0;
		// An angle of -90 degrees places the start of the arc at twelve o'clock.
		canvas.drawArc(oval, -90, 360 * ratio, false, arcPaint);
		if (text != null) {
			// Shifting by half of ascent plus descent puts the text's visual middle on the view's
			// vertical centre.
			canvas.drawText(text, getWidth() / 2f, getHeight() / 2f - (textPaint.ascent() + textPaint.descent()) / 2, textPaint);
		}
	}
}
