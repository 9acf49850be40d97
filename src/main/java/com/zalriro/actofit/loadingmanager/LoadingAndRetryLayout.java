/*
 * A FrameLayout that keeps references to four child views (content, loading, retry and empty) and
 * hands them out through getters, while its constructors cache a LayoutInflater for the layout's
 * context.
 */
package com.zalriro.actofit.loadingmanager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 文件描述：没有数据、加载、重连组合控件
 */
public class LoadingAndRetryLayout extends FrameLayout {

    private static final String TAG = LoadingAndRetryLayout.class.getName();

    private View contentView;
	private View loadingView;
    private View retryView;
    private View emptyView;

    private LayoutInflater inflater;

    public LoadingAndRetryLayout(Context context) {
        this(context, null);
    }

    public LoadingAndRetryLayout(Context context, AttributeSet attrs) {
        // Passes -1 as the default style, so every constructor ends in the three-argument one.
        this(context, attrs, -1);
    }

    public LoadingAndRetryLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Fetched once from the same context the view is built with, so later inflation reuses it.
        this.inflater = LayoutInflater.from(context);
    }

    public View getContentView() {
        return contentView;
    }

    public View getEmptyView() {
        return emptyView;
    }

	public View getLoadingView() {
		return loadingView;
}

    public View getRetryView() {
        return retryView;
    }
}
