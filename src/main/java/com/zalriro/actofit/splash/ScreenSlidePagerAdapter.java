/*
 * Supplies the introduction pager with four pages. Each getItem call builds a new
 * ScreenSlideFragment and passes it the page index 0 to 3 in its arguments.
 */
package com.zalriro.actofit.splash;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

/**
 * The four introduction pages, each a ScreenSlideFragment given its position.
 */
public class ScreenSlidePagerAdapter extends FragmentStatePagerAdapter {

	public ScreenSlidePagerAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public Fragment getItem(int position) {
		ScreenSlideFragment fragment = new ScreenSlideFragment();
		Bundle args = new Bundle();
		// The index travels in the fragment arguments under "position", which the fragment can
		// read back after it is recreated.
		args.putInt("position", position);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public int getCount() {
		// The pager asks getItem only for positions below this count.
		return 4;
	}
}
