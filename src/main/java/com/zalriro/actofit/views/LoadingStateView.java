package com.zalriro.actofit.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zalriro.actofit.R;

import unnamed.RetryListener;

/**
 * Stands over a page while its data loads: a spinner while loading, a tap-to-retry text on error,
 * and nothing (gone) once the content is there.
 */
public class LoadingStateView extends FrameLayout {

	private final ProgressBar progressBar;
	private final TextView errorText;
	private RetryListener retryListener;

	public LoadingStateView(Context context) {
		this(context, null);
	}

	public LoadingStateView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutParams center = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER);
		progressBar = new ProgressBar(context);
		addView(progressBar, center);
		errorText = new TextView(context);
		errorText.setText(R.string.failloadview_desc);
		errorText.setGravity(Gravity.CENTER);
		errorText.setVisibility(GONE);
		errorText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (retryListener != null) {
					retryListener.onRetry();
				}
			}
		});
		addView(errorText, new LayoutParams(center));
	}

	public void setOnRetryClickListener(RetryListener listener) {
		retryListener = listener;
	}

	public void showLoading() {
		show(true);
	}

	public void showError() {
		show(false);
	}

	public void showContent() {
		setVisibility(GONE);
	}

	/** Stops the spinner (e.g. when the page pauses); the state shown otherwise stays. */
	public void stopLoading() {
		progressBar.setVisibility(GONE);
	}

	private void show(boolean loading) {
		setVisibility(VISIBLE);
		progressBar.setVisibility(loading ? VISIBLE : GONE);
		errorText.setVisibility(loading ? GONE : VISIBLE);
	}
}
