package com.zalriro.actofit.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical picker: the selected item in the middle, its neighbours above and below in grey.
 * Dragging moves the selection one item per row height; on release the listener gets the item.
 */
public class PickerView extends View {

	public interface OnSelectListener {
		void onSelect(String text);
	}

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private List<String> data = new ArrayList<String>();
	private int selected;
	private OnSelectListener listener;
	private float lastY;

	public PickerView(Context context) {
		this(context, null);
	}

	public PickerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setTextAlign(Paint.Align.CENTER);
	}

	public void setData(List<String> data) {
		this.data = data == null ? new ArrayList<String>() : data;
		selected = 0;
		invalidate();
	}

	public void setSelected(int index) {
		if (index >= 0 && index < data.size()) {
			selected = index;
			invalidate();
		}
	}

	public void setOnSelectListener(OnSelectListener listener) {
		this.listener = listener;
	}

	private float rowHeight() {
		return Math.max(1, getHeight() / 5f);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = event.getY();
			return true;
		case MotionEvent.ACTION_MOVE:
			int rows = (int) ((lastY - event.getY()) / rowHeight());
			if (rows != 0) {
				selected = Math.max(0, Math.min(data.size() - 1, selected + rows));
				lastY -= rows * rowHeight();
				invalidate();
			}
			return true;
		case MotionEvent.ACTION_UP:
			if (listener != null && !data.isEmpty()) {
				listener.onSelect(data.get(selected));
			}
			return true;
		}
		return super.onTouchEvent(event);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float row = rowHeight();
		for (int i = -2; i <= 2; i++) {
			int index = selected + i;
			if (index < 0 || index >= data.size()) {
				continue;
			}
			paint.setTextSize(row * (i == 0 ? 0.6f : 0.45f));
			paint.setColor(i == 0 ? Color.parseColor("#ff6900") : Color.GRAY);
			float y = getHeight() / 2f + i * row - (paint.ascent() + paint.descent()) / 2;
			canvas.drawText(data.get(index), getWidth() / 2f, y, paint);
		}
	}
}
