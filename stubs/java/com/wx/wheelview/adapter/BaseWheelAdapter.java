// Stand-in for WheelView's BaseWheelAdapter (com.wx.wheelview, not served): a list adapter over the
// wheel's data; subclasses make each item's view in bindView. Text items get the wheel style's
// colours, the selected one its selectedTextColor.
package com.wx.wheelview.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.wx.wheelview.widget.WheelView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseWheelAdapter<T> extends BaseAdapter {

	protected List<T> mList = new ArrayList<T>();

	public void setData(List<T> list) {
		mList = list != null ? list : new ArrayList<T>();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public T getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		View view = bindView(position, convertView, parent);
		if (parent instanceof WheelView && view instanceof TextView) {
			WheelView<?> wheel = (WheelView<?>) parent;
			WheelView.WheelViewStyle style = wheel.getStyle();
			if (style != null) {
				int color = position == wheel.getCurrentPosition() ? style.selectedTextColor : style.textColor;
				if (color != 0) {
					((TextView) view).setTextColor(color);
				}
			}
		}
		return view;
	}

	protected abstract View bindView(int position, View convertView, ViewGroup parent);
}
