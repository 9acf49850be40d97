package com.zalriro.actofit.views;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Course cards: the page in the middle full size, its neighbours shrunk and faded.
 */
public class StudyPagerTransFormer implements ViewPager.PageTransformer {

	@Override
	public void transformPage(View page, float position) {
		float away = Math.min(1, Math.abs(position));
		float scale = 1 - 0.15f * away;
		page.setScaleX(scale);
		page.setScaleY(scale);
		page.setAlpha(1 - 0.5f * away);
	}
}
