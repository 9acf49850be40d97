// Stand-in for Android-SpinKit's SpinKitView (com.github.ybq, not served): an indeterminate loading
// indicator drawn as a plain ring; it can be inflated from layouts.
package com.github.ybq.android.spinkit;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class SpinKitView extends View {

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public SpinKitView(Context context) {
		this(context, null);
	}

	public SpinKitView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(Color.GRAY);
		paint.setStrokeWidth(6 * context.getResources().getDisplayMetrics().density);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int size = (int) (48 * getResources().getDisplayMetrics().density);
		setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float r = (Math.min(getWidth(), getHeight()) - paint.getStrokeWidth()) / 2f;
		if (r > 0) {
			canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, r, paint);
		}
	}
}
