package com.zalriro.actofit.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.CompoundButton;

/**
 * On/off switch: a rounded track (orange when on, grey when off) with the knob at the matching end;
 * a tap toggles it.
 */
public class SlideSwitch extends CompoundButton {

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public SlideSwitch(Context context) {
		this(context, null);
	}

	public SlideSwitch(Context context, AttributeSet attrs) {
		super(context, attrs);
		setClickable(true);
		setBackground(null);
		setButtonDrawable(null);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float h = getHeight(), w = getWidth(), r = h / 2f;
		paint.setColor(isChecked() ? Color.parseColor("#ff6900") : Color.LTGRAY);
		canvas.drawRoundRect(0, 0, w, h, r, r, paint);
		paint.setColor(Color.WHITE);
		canvas.drawCircle(isChecked() ? w - r : r, r, r * 0.8f, paint);
	}
}
