/*
 * Full-screen photo viewer backed by the "urllist" extra. A ViewPager shows each URL through the
 * shared ImageLoader and starts at the "position" extra. An "n/total" label stays in step with the
 * selected page, and tapping a photo closes the screen.
 */
package com.zalriro.actofit.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalriro.actofit.R;

import java.util.ArrayList;

/**
 * 查看大图：左右滑动浏览 urllist 中的图片，从 position 开始，点击图片关闭
 */
public class CheckPhotoActivity extends Activity {
	private ArrayList<String> urls;
	private TextView indexText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_check_photo);
		urls = getIntent().getStringArrayListExtra("urllist");
		// A missing list becomes empty so getCount and showIndex still work.
		if (urls == null) {
			urls = new ArrayList<String>();
		}
		indexText = (TextView) findViewById(R.id.tv_photo_index);
		ViewPager pager = (ViewPager) findViewById(R.id.vp_photo);
		pager.setAdapter(new PhotoAdapter());
		pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showIndex(position);
			}
		});
		// ViewPager 会把超出范围的位置限制在首尾之间
		pager.setCurrentItem(getIntent().getIntExtra("position", 0));
		// Read back from the pager rather than from the extra, so the label shows the clamped
		// position; called directly because no selection event fires for a starting page of 0.
		showIndex(pager.getCurrentItem());
	}

	private void showIndex(int position) {
		// Shown 1-based: position 2 of 5 pages reads "3/5".
		indexText.setText((position + 1) + "/" + urls.size());
	}

	class PhotoAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return urls.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Each page builds a fresh ImageView and adds it to the container itself; destroyItem
			// removes that same view, which is also the key isViewFromObject compares.
			ImageView imageView = new ImageView(CheckPhotoActivity.this);
			imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
			ImageLoader.getInstance().displayImage(urls.get(position), imageView);
			container.addView(imageView);
			return imageView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}
