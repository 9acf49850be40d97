/*
 * Onboarding activity that shows four pages in a ViewPager, each shrinking and fading through
 * ScaleAlphaPageTransformer while it slides. A row of four dots sits under the pager, and moveView
 * is moved along it by onPageScrolled to show scroll progress. On the last page the start button
 * replaces iconLayout. The activity opens WelcomActivity and finishes either from the button or
 * after six scroll callbacks on that page.
 */
package com.zalriro.actofit.splash;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zalriro.actofit.R;
import com.zalriro.actofit.activity.WelcomActivity;

public class SplashActivity0425 extends FragmentActivity implements ViewPager.OnPageChangeListener {

	private ViewPager pager;
	private LinearLayout indicatorLayout;

	private Button startButton;
	private View moveView;
	private View[] indicators;
	private RelativeLayout iconLayout;

	class ScaleAlphaPageTransformer implements ViewPager.PageTransformer {
		private static final float MIN_SCALE = 0.85f;

		@SuppressLint("NewApi")
		public void transformPage(View view, float position) {

			int pageWidth = view.getWidth();
			int pageHeight = view.getHeight();

			if (position < -1) { // [-Infinity,-1)
				view.setAlpha(0);

			} else if (position <= 1) { // [-1,1]
				// Modify the default slide transition to shrink the page as well
				float scaleFactor = Math.max(MIN_SCALE, 1 - Math.abs(position));
				// Example for a 1080 x 1920 page at position 0.1: scaleFactor is 0.9, so
				// horzMargin is 54 and vertMargin 96, and the right-hand branch sets translationX
				// to -54 + 48 = -6.
				float vertMargin = pageHeight * (1 - scaleFactor) / 2;
				float horzMargin = pageWidth * (1 - scaleFactor) / 2;
				if (position < 0) {
					view.setTranslationX(horzMargin - vertMargin / 2);
				} else {
					view.setTranslationX(-horzMargin + vertMargin / 2);
				}
				// Scale the page down (between MIN_SCALE and 1)
				view.setScaleX(scaleFactor);
				view.setScaleY(scaleFactor);
				// Fade the page relative to its size (alpha between 0.5 and 1).
				view.setAlpha(((scaleFactor - MIN_SCALE) / (1 - MIN_SCALE)) * 0.5f + 0.5f);

			} else { // (1,+Infinity]
				view.setAlpha(0);
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activitysplash0425);

		initViews();
	}

	public static int dpToPx(Context context, float dp) {
		// Adding 0.5 before the cast rounds to the nearest pixel: 8 dp at density 3 gives 24.5, so
		// 24.
		float density = context.getResources().getDisplayMetrics().density;
		return (int) (dp * density + 0.5f);
	}

	private void initViews() {
		pager = (ViewPager) findViewById(R.id.pager);
		indicatorLayout = (LinearLayout) findViewById(R.id.indicator_layout);

		moveView = (View) findViewById(R.id.moveView);
		iconLayout = (RelativeLayout) findViewById(R.id.tubiao);
		startButton = (Button) findViewById(R.id.startApp);
		ScreenSlidePagerAdapter adapter = new ScreenSlidePagerAdapter(getSupportFragmentManager());
		pager.setAdapter(adapter);
		pager.setOnPageChangeListener(this);
		pager.setPageTransformer(true, new ScaleAlphaPageTransformer());
		createIndicators();
		startButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getApplicationContext(), WelcomActivity.class);
				startActivity(intent);
				finish();
			}
		});
	}

	private void createIndicators() {
		// Four dots, one per page layout; each is 8 dp square with a 30 px right margin, which is
		// the step moveView uses.
		indicators = new View[4];
		for (int i = 0; i < indicators.length; i++) {
			indicators[i] = new View(this);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			layoutParams.width = dpToPx(this, 8);
			layoutParams.height = dpToPx(this, 8);
			layoutParams.setMargins(0, 0, 30, 0);
			indicators[i].setLayoutParams(layoutParams);
			indicators[i].setBackgroundResource(R.drawable.rounded_cell_gray);
			indicatorLayout.addView(indicators[i]);
		}
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	/**
	 * Counts onPageScrolled calls reported with position 3; it is never reset, so calls from
	 * earlier visits to the last page count too.
	 */
	private int auto = 0;

	@SuppressLint("NewApi")
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// Each page advances the marker by one dot width plus the 30 px margin; at density 3 that
		// step is 54 px, so position 1 with offset 0.5 puts it at x = 81.
		moveView.setX((dpToPx(this, 8) + 30) * positionOffset + (dpToPx(this, 8) + 30) * position);

		Log.d("=========================", "position=" + position + ";positionOffset=" + positionOffset);

		if (position == 3) {
			auto++;

			startButton.setVisibility(View.VISIBLE);
			iconLayout.setVisibility(View.GONE);
		} else {
			startButton.setVisibility(View.GONE);
			iconLayout.setVisibility(View.VISIBLE);
		}

		// At the sixth such callback, the splash leaves for WelcomActivity just as the start
		// button does.
		if (position == 3 && auto == 6) {
			startActivity(new Intent(getApplicationContext(), WelcomActivity.class));
			finish();
		}
	}

	@Override
	public void onPageSelected(int arg0) {
	}

}
