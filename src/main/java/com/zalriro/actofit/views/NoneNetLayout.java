/*
 * Placeholder shown without a network: the XML constructor inflates its content and finds the
 * retry view, and the host shows or hides it (GONE frees its space) and sets the retry click
 * handler.
 */
package com.zalriro.actofit.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalriro.actofit.R;

/**
 * 没有网络页面的布局
 * 
 */
public class NoneNetLayout extends RelativeLayout {

	private TextView pushNetView;

	public NoneNetLayout(Context context) {
		super(context);
	}

	public NoneNetLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		// With a non-null root and no attach flag, inflate adds the layout as children of this
		// view.
		LayoutInflater.from(context).inflate(R.layout.layout_none_net, this);
		pushNetView = (TextView) findViewById(R.id.tv_push_net);

	}

	/**
	 * 设置无网页面的现实和隐藏
	 * 
	 * @param show
	 *            true为显示无网 false为隐藏无网
	 */
	public void setLayoutVisible(boolean show) {
		if (show) {
			setVisibility(View.VISIBLE);
		} else {
			setVisibility(View.GONE);
		}
	}

	/**
	 * 添加重新重新请求网络事件
	 * 
	 * @param l
	 */
	public void setRePushNetEvent(OnClickListener l) {
		pushNetView.setOnClickListener(l);
	}
}
