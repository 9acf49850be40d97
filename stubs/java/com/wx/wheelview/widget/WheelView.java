// Stand-in for WheelView (com.wx.wheelview, not served): a plain vertical list of the adapter's
// items with one selected index. setSelection or a tap on an item selects it and reports it to the
// OnWheelItemSelectedListener; the style's colours are given to the text of the items.
package com.wx.wheelview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.wx.wheelview.adapter.BaseWheelAdapter;

import java.util.List;

public class WheelView<T> extends ListView {

	public enum Skin {
		Common, Holo, None
	}

	public static class WheelViewStyle {
		/** Text colours of the other items and of the selected one; 0 keeps the item's own. */
		public int textColor;
		public int selectedTextColor;
	}

	public interface OnWheelItemSelectedListener<T> {
		void onItemSelected(int position, T t);
	}

	private BaseWheelAdapter<T> wheelAdapter;
	private List<T> data;
	private WheelViewStyle style;
	private int selection;
	private OnWheelItemSelectedListener<T> listener;

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				setSelection(position);
			}
		});
	}

	public void setWheelAdapter(BaseWheelAdapter<T> adapter) {
		wheelAdapter = adapter;
		adapter.setData(data);
		setAdapter(adapter);
	}

	public void setWheelData(List<T> data) {
		this.data = data;
		if (wheelAdapter != null) {
			wheelAdapter.setData(data);
		}
	}

	/** The stand-in draws no skin. */
	public void setSkin(Skin skin) {
	}

	public void setStyle(WheelViewStyle style) {
		this.style = style;
		if (wheelAdapter != null) {
			wheelAdapter.notifyDataSetChanged();
		}
	}

	public WheelViewStyle getStyle() {
		return style;
	}

	@Override
	public void setSelection(int position) {
		selection = position;
		super.setSelection(position);
		if (wheelAdapter != null) {
			wheelAdapter.notifyDataSetChanged();
			if (listener != null && position >= 0 && position < wheelAdapter.getCount()) {
				listener.onItemSelected(position, wheelAdapter.getItem(position));
			}
		}
	}

	public int getCurrentPosition() {
		return selection;
	}

	public void setOnWheelItemSelectedListener(OnWheelItemSelectedListener<T> listener) {
		this.listener = listener;
	}
}
