/*
 * Pull-to-refresh container. The header TextView sits at index 0 with a negative top padding equal
 * to its own height, so it stays hidden until a drag pulls it down. Interception decides when a
 * downward drag belongs to the pull rather than to the content at index 1. onTouchEvent then moves
 * the header with the finger and, on release, either starts a refresh or hides the header again.
 * The refreshing flag blocks new pulls until finishRefreshing is called.
 */
package com.zalriro.actofit.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalriro.actofit.R;

/**
 * Vertical layout with a hidden header on top: pulling it down past its height, with the content scrolled to its
 * top, starts a refresh.
 */
public class RefreshableView extends LinearLayout {

	public interface RefreshListener {
		void onRefresh(RefreshableView view);
	}

	private final TextView header;
	private final int headerHeight;
	private RefreshListener listener;
	private boolean refreshing;
	private float downY;

	public RefreshableView(Context context) {
		this(context, null);
	}

	public RefreshableView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		header = new TextView(context);
		header.setGravity(Gravity.CENTER);
		header.setText(R.string.onloading);
		int pad = (int) (16 * getResources().getDisplayMetrics().density);
		header.setPadding(0, pad, 0, pad);
		// Measuring with unspecified specs gives the header's natural height: its text plus both
		// 16dp paddings. That height sets both how far the header is hidden and how far a pull
		// must go.
		header.measure(0, 0);
		headerHeight = header.getMeasuredHeight();
		setHeader(-headerHeight);
		addView(header, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	public void setRefreshListener(RefreshListener listener) {
		this.listener = listener;
	}

	/** Shows the header as refreshing, without asking the listener. */
	public void showRefreshing() {
		refreshing = true;
		setHeader(0);
	}

	/** Shows the header and asks the listener to refresh. */
	public void startRefresh() {
		showRefreshing();
		if (listener != null) {
			listener.onRefresh(this);
		}
	}

	public void finishRefreshing() {
		refreshing = false;
		setHeader(-headerHeight);
	}

	private void setHeader(int top) {
		header.setPadding(0, top, 0, header.getPaddingBottom());
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downY = ev.getY();
		}
		// Takes over a move only when all of these hold: no refresh is running, the finger is more
		// than a quarter of the header height below downY, and the content child cannot scroll
		// further up. For example, an 80px header is intercepted once the finger is 21px down.
		return !refreshing && ev.getAction() == MotionEvent.ACTION_MOVE && ev.getY() - downY > headerHeight / 4
				&& !(getChildCount() > 1 && getChildAt(1).canScrollVertically(-1));
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (refreshing) {
			return false;
		}
		float pulled = ev.getY() - downY;
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getY();
			return true;
		case MotionEvent.ACTION_MOVE:
			// The pull distance is clamped to 0..2×height and then shifted by -height, so the top
			// padding runs from -height (hidden) to +height. With height 80, a 200px pull gives
			// min(200, 160) - 80 = 80.
			setHeader((int) Math.max(0, Math.min(pulled, 2 * headerHeight)) - headerHeight);
			return true;
		case MotionEvent.ACTION_UP:
			if (pulled > headerHeight) {
				startRefresh();
			} else {
				finishRefreshing();
			}
			return true;
		case MotionEvent.ACTION_CANCEL:
			finishRefreshing();
			return true;
		}
		return false;
	}
}
