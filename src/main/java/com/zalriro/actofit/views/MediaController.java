/*
 * Extends the platform MediaController with one extra button at its top-right that calls the
 * registered listener's toggleFullScreen. The button is created once, on the first setAnchorView,
 * and is re-added whenever it has no parent. With no listener set, clicks do nothing.
 */
package com.zalriro.actofit.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

/**
 * Android's MediaController with a full-screen button that asks the listener to toggle full screen.
 */
public class MediaController extends android.widget.MediaController {

	public interface ClickIsFullScreenListener {
		void toggleFullScreen();
	}

	private ClickIsFullScreenListener fullScreenListener;
	private Button fullScreenButton;

	public MediaController(Context context) {
		super(context);
	}

	public MediaController(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setClickIsFullScreenListener(ClickIsFullScreenListener listener) {
		fullScreenListener = listener;
	}

	@Override
	public void setAnchorView(View view) {
		super.setAnchorView(view);
		// Lazy creation keeps one button and one click listener across repeated anchor calls.
		if (fullScreenButton == null) {
			fullScreenButton = new Button(getContext());
			fullScreenButton.setText("Full screen");
			fullScreenButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (fullScreenListener != null) {
						fullScreenListener.toggleFullScreen();
					}
				}
			});
		}
		// the base class rebuilds its children on every call
		if (fullScreenButton.getParent() == null) {
			// Wrap-content size and top|end gravity pin the button to the controller's top-right
			// corner.
			addView(fullScreenButton, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
		}
	}
}
