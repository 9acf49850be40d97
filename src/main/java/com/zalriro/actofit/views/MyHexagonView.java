/*
 * Draws a hexagon fitted to the smaller half-size of the view. A fill rectangle, clipped to the
 * hexagon, rises from the bottom by percent, and the outline is stroked over the fill afterwards.
 */
package com.zalriro.actofit.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * Hexagon outline filled from the bottom up to the week's progress (0 to 1).
 * setPercent may be called from a worker thread.
 */
public class MyHexagonView extends View {

	private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Path hexagon = new Path();
	private float percent;

	public MyHexagonView(Context context) {
		this(context, null);
	}

	public MyHexagonView(Context context, AttributeSet attrs) {
		super(context, attrs);
		linePaint.setStyle(Paint.Style.STROKE);
		linePaint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
		linePaint.setColor(Color.parseColor("#ff6900"));
		fillPaint.setColor(Color.parseColor("#88ff6900"));
	}

	public void setPercent(float percent) {
		// Clamped to 0..1, so 1.4 draws full and -0.2 draws empty.
		this.percent = Math.max(0, Math.min(1, percent));
		postInvalidate();
	}

	public void reset() {
		setPercent(0);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float cx = getWidth() / 2f, cy = getHeight() / 2f;
		// Inset by the stroke width so the outline is not cut at the view's edge.
		float r = Math.min(cx, cy) - linePaint.getStrokeWidth();
		hexagon.reset();
		for (int i = 0; i < 6; i++) {
			// Vertices are 60 degrees apart, starting at -90 degrees, which is the top point.
			double a = Math.PI / 3 * i - Math.PI / 2;
			float x = cx + (float) (r * Math.cos(a)), y = cy + (float) (r * Math.sin(a));
			if (i == 0) {
				hexagon.moveTo(x, y);
			} else {
				hexagon.lineTo(x, y);
			}
		}
		hexagon.close();
		canvas.save();
		canvas.clipPath(hexagon);
		// The fill's top is the bottom minus the height times percent: with r 90, cy 100 and
		// percent 0.5, the fill spans 100 to 190.
		canvas.drawRect(0, cy + r - 2 * r * percent, getWidth(), cy + r, fillPaint);
		canvas.restore();
		canvas.drawPath(hexagon, linePaint);
	}
}
