package com.zalriro.actofit.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of tabs, one per page title of a ViewPager: tapping a tab turns the pager, and an indicator
 * line under the tabs follows the pager as it scrolls.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

	private final LinearLayout tabs;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private ViewPager pager;
	private ViewPager.OnPageChangeListener delegate;
	private int current;
	private float offset;
	private boolean shouldExpand;
	private int indicatorColor = 0xffff6900, underlineColor = 0x1a000000, dividerColor = 0x1a000000;
	private int textColor = Color.DKGRAY, selectedTextColor = 0xffff6900;
	private int indicatorHeight, underlineHeight, textSize, tabBackground;

	public PagerSlidingTabStrip(Context context) {
		this(context, null);
	}

	public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
		super(context, attrs);
		setFillViewport(true);
		setWillNotDraw(false);
		setHorizontalScrollBarEnabled(false);
		float density = getResources().getDisplayMetrics().density;
		indicatorHeight = (int) (3 * density);
		underlineHeight = (int) (1 * density);
		textSize = (int) (14 * getResources().getDisplayMetrics().scaledDensity);
		tabs = new LinearLayout(context);
		addView(tabs, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setViewPager(ViewPager pager) {
		this.pager = pager;
		pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				current = position;
				offset = positionOffset;
				invalidate();
				if (delegate != null) {
					delegate.onPageScrolled(position, positionOffset, positionOffsetPixels);
				}
			}

			@Override
			public void onPageSelected(int position) {
				updateTabs();
				View tab = tabs.getChildAt(position);
				if (tab != null) {
					smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
				}
				if (delegate != null) {
					delegate.onPageSelected(position);
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				if (delegate != null) {
					delegate.onPageScrollStateChanged(state);
				}
			}
		});
		notifyDataSetChanged();
	}

	private void notifyDataSetChanged() {
		tabs.removeAllViews();
		int count = pager.getAdapter() == null ? 0 : pager.getAdapter().getCount();
		for (int i = 0; i < count; i++) {
			final int position = i;
			TextView tab = new TextView(getContext());
			tab.setText(pager.getAdapter().getPageTitle(i));
			tab.setGravity(Gravity.CENTER);
			int pad = (int) (12 * getResources().getDisplayMetrics().density);
			tab.setPadding(pad, 0, pad, 0);
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					pager.setCurrentItem(position);
				}
			});
			tabs.addView(tab);
		}
		current = pager.getCurrentItem();
		updateTabs();
	}

	private void updateTabs() {
		for (int i = 0; i < tabs.getChildCount(); i++) {
			TextView tab = (TextView) tabs.getChildAt(i);
			tab.setLayoutParams(shouldExpand ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f)
					: new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
			tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
			tab.setTextColor(pager != null && i == pager.getCurrentItem() ? selectedTextColor : textColor);
			tab.setBackgroundResource(tabBackground);
		}
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int height = getHeight();
		paint.setColor(underlineColor);
		canvas.drawRect(0, height - underlineHeight, tabs.getWidth(), height, paint);
		paint.setColor(dividerColor);
		for (int i = 1; i < tabs.getChildCount(); i++) {
			float x = tabs.getChildAt(i).getLeft();
			canvas.drawLine(x, height / 4f, x, height * 3 / 4f, paint);
		}
		View tab = tabs.getChildAt(current);
		if (tab != null) {
			float left = tab.getLeft(), right = tab.getRight();
			View next = tabs.getChildAt(current + 1);
			if (next != null && offset > 0) {
				left += (next.getLeft() - left) * offset;
				right += (next.getRight() - right) * offset;
			}
			paint.setColor(indicatorColor);
			canvas.drawRect(left, height - indicatorHeight, right, height, paint);
		}
	}

	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		delegate = listener;
	}

	public void setShouldExpand(boolean shouldExpand) {
		this.shouldExpand = shouldExpand;
		updateTabs();
	}

	public void setDividerColor(int color) {
		dividerColor = color;
		invalidate();
	}

	public void setUnderlineHeight(int px) {
		underlineHeight = px;
		invalidate();
	}

	public void setUnderlineColorResource(int resId) {
		underlineColor = getResources().getColor(resId);
		invalidate();
	}

	public void setIndicatorHeight(int px) {
		indicatorHeight = px;
		invalidate();
	}

	public void setIndicatorColor(int color) {
		indicatorColor = color;
		invalidate();
	}

	public void setTextSize(int px) {
		textSize = px;
		updateTabs();
	}

	public void setTextColor(int color) {
		textColor = color;
		updateTabs();
	}

	public void setSelectedTextColor(int color) {
		selectedTextColor = color;
		updateTabs();
	}

	public void setTabBackground(int resId) {
		tabBackground = resId;
		updateTabs();
	}
}
