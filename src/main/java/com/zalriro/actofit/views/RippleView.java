/*
 * onTouchEvent remembers the touch-down point, and performClick then animates a radius from 0 to
 * the view's diagonal over 200ms. Each frame, dispatchDraw paints a translucent circle over the
 * children. The end listener resets the radius and touch point, then notifies the listener. A
 * click during a running ripple still gets normal click handling but starts no second ripple.
 */
package com.zalriro.actofit.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 * A click draws a circle growing from the touch point; when it has filled the view the listener is told.
 */
public class RippleView extends RelativeLayout {

	public interface RippleCompleteListener {
		void onRippleComplete(RippleView rippleView);
	}

	private static final int DURATION = 200;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private RippleCompleteListener listener;
	private float touchX = -1, touchY = -1, radius;
	private ValueAnimator animator;

	public RippleView(Context context) {
		this(context, null);
	}

	public RippleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setWillNotDraw(false);
		setClickable(true);
		paint.setColor(0x33000000);
	}

	public void setOnRippleCompleteListener(RippleCompleteListener listener) {
		this.listener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			touchX = event.getX();
			touchY = event.getY();
		}
		return super.onTouchEvent(event);
	}

	@Override
	public boolean performClick() {
		boolean handled = super.performClick();
		if (animator != null && animator.isRunning()) {
			return handled;
		}
		// A click with no prior touch-down, such as one performed from code, starts the ripple
		// from the centre.
		if (touchX < 0) {
			touchX = getWidth() / 2f;
			touchY = getHeight() / 2f;
		}
		// The diagonal is the farthest any corner can lie from a point inside the view, so the
		// final circle covers everything. For example, a 300×400 view ends at radius 500.
		animator = ValueAnimator.ofFloat(0, (float) Math.hypot(getWidth(), getHeight()));
		animator.setDuration(DURATION);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				radius = (Float) animation.getAnimatedValue();
				invalidate();
			}
		});
		animator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				radius = 0;
				touchX = touchY = -1;
				invalidate();
				if (listener != null) {
					listener.onRippleComplete(RippleView.this);
				}
			}
		});
		animator.start();
		return true;
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		// Drawn after the children so that the circle lies on top of them.
		super.dispatchDraw(canvas);
		if (radius > 0) {
			canvas.drawCircle(touchX, touchY, radius, paint);
		}
	}
}
