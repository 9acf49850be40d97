/*
 * Shows one onboarding page, picking its layout from the "position" argument, 0 to 3. Only page 0
 * looks up its image and text views and, once the view is laid out, stores the image's starting Y
 * in startYs.
 */
package com.zalriro.actofit.splash;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalriro.actofit.R;

import java.util.HashMap;

/**
 * Fragment class for each page in the ViewPager.
 */
public class ScreenSlideFragment extends Fragment {
	private TextView title;
	private TextView description;
	private ImageView image;

	/**
	 * Keyed by the ImageView; setupViews fills it with one entry only, and only for page 0.
	 */
	private HashMap<ImageView, Float> startYs = new HashMap<ImageView, Float>();

	/**
	 * Return the Fragment's UI as a View, inflating the layout for the given
	 * position.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The fragment's arguments must hold "position"; it picks both the layout and whether
		// views are set up.
		int position = getArguments().getInt("position");
		ViewGroup screen = (ViewGroup) inflater.inflate(getLayoutResId(position), container, false);

		if (position == 0) {
			setupViews(screen, savedInstanceState);
		}

		return screen;
	}

	private int getLayoutResId(int position) {
		// Any position other than 0 to 3 leaves layout at 0.
		int layout = 0;
		switch (position) {
		case 0:
			layout = R.layout.first_screen;
			break;
		case 1:
			layout = R.layout.second_screen;
			break;
		case 2:
			layout = R.layout.third_screen;
			break;
		case 3:
			layout = R.layout.fouth_screen;
			break;
		}
		return layout;
	}

	@SuppressLint("NewApi")
	private void recordStartY(Bundle savedInstanceState) {
		startYs.put(image, image.getY());
	}

	@SuppressLint("NewApi")
	private void setupViews(ViewGroup screen, final Bundle savedInstanceState) {
		image = (ImageView) screen.findViewById(R.id.img);
		title = (TextView) screen.findViewById(R.id.text);
		description = (TextView) screen.findViewById(R.id.desc);

		// store the original y
		screen.post(new Runnable() {
			public void run() {
				recordStartY(savedInstanceState);
			}
		});

		if (null == savedInstanceState) {
			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {

				}
			}, 700);
		}
	}

}
