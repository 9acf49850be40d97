/*
 * Placeholder shown when there are no courses: the XML constructor inflates its content into
 * itself and hides the browse link when the application's useChineseName flag is set, while the
 * host toggles visibility and attaches the link's click handler.
 */
package com.zalriro.actofit.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalriro.actofit.R;
import com.zalriro.actofit.app.MyApplication;

/**
 * 没有课程页面的布局
 * 
 */
public class NoCourseLayout extends RelativeLayout {

	private TextView lookTextView;

	public NoCourseLayout(Context context) {
		super(context);
	}

	public NoCourseLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.layout_no_course, this,
				true);
		lookTextView = (TextView) findViewById(R.id.tv_to_look);
		// INVISIBLE rather than GONE keeps the link's space, so the rest of the placeholder stays
		// in place.
		if(MyApplication.getInstance().useChineseName){
			//不显示查看更多课程按钮
			lookTextView.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * 设置无课程页面的显示和隐藏
	 * 
	 * @param show true为显示   false为隐藏
	 */
	public void setLayoutVisible(boolean show) {
		if (show) {
			setVisibility(View.VISIBLE);
		} else {
			setVisibility(View.GONE);
		}
	}

	/**
	 * 添加查看更多课程监听事件
	 * 
	 * @param l
	 */
	public void setRePushNetEvent(OnClickListener l) {
		lookTextView.setOnClickListener(l);
	}

}
