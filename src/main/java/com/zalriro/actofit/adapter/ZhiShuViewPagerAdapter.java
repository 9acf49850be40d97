/*
 * Inflates item_zhishu for each page and fills its title and explanation from two parallel
 * string-resource arrays at the page's position. Pages are created on demand and removed when
 * destroyed.
 */
package com.zalriro.actofit.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalriro.actofit.R;

/**
 * Four pages explaining the session indexes: explosive power, endurance, reaction and
 * confrontation, in the order of the score panels.
 */
public class ZhiShuViewPagerAdapter extends PagerAdapter {

	/**
	 * TITLES and EXPLANATIONS are parallel: entry i of each belongs to the same page, and getCount
	 * uses TITLES, so both must keep the same length.
	 */
	private static final int[] TITLES = { R.string.zhishu_explosive_title, R.string.zhishu_endurance_title,
			R.string.zhishu_reaction_title, R.string.zhishu_confrontation_title };

	private static final int[] EXPLANATIONS = { R.string.zhishu_explosive_explain,
			R.string.zhishu_endurance_explain, R.string.zhishu_reaction_explain,
			R.string.zhishu_confrontation_explain };

	private final Context context;

	public ZhiShuViewPagerAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		return TITLES.length;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// Inflating with a null parent leaves the page unattached until the addView below.
		View page = View.inflate(context, R.layout.item_zhishu, null);
		((TextView) page.findViewById(R.id.tv_title)).setText(TITLES[position]);
		((TextView) page.findViewById(R.id.tv_explain)).setText(EXPLANATIONS[position]);
		container.addView(page);
		return page;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
