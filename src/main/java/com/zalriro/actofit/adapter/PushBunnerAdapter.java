/*
 * Builds a fresh center-cropped ImageView for each banner page and loads the banner's icon into it
 * with ImageLoader. A tap starts DataWebActivity with the banner's url and title as extras. Pages
 * are removed from the container on destroy, and the page count follows the list given at
 * construction.
 */
package com.zalriro.actofit.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalriro.actofit.activity.DataWebActivity;
import com.zalriro.actofit.beans.PushedBeans;

import java.util.List;

/**
 * The banner pages above the post feed. A tap opens the banner's page in DataWebActivity, with its
 * share button only when canShare is set.
 */
public class PushBunnerAdapter extends PagerAdapter {

	private final Context context;

	/**
	 * Kept by reference; if the list changes, notifyDataSetChanged must follow so that getCount
	 * stays in step with the pages.
	 */
	private final List<PushedBeans.PushedData.BannerData> banners;

	private final boolean canShare;

	public PushBunnerAdapter(Context context, List<PushedBeans.PushedData.BannerData> banners, boolean canShare) {
		this.context = context;
		this.banners = banners;
		this.canShare = canShare;
	}

	@Override
	public int getCount() {
		return banners.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// The banner is final so that the click listener below can still read it after this method
		// returns.
		final PushedBeans.PushedData.BannerData banner = banners.get(position);
		ImageView imageView = new ImageView(context);
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		ImageLoader.getInstance().displayImage(banner.getIcon(), imageView);
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, DataWebActivity.class);
				intent.putExtra("url", banner.getUrl());
				intent.putExtra("title", banner.getTitle());
				// Only the no-share case adds the "sign" extra, with the value "banner".
				if (!canShare) {
					intent.putExtra("sign", "banner");
				}
				context.startActivity(intent);
			}
		});
		container.addView(imageView);
		return imageView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
