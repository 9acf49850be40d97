/*
 * Maps a Gson reply whose errDesc groups a bannerInfo list and a postList of ThemeNewsData, beside
 * a ret string.
 */
package com.zalriro.actofit.beans;

import com.google.gson.annotations.Expose;

import java.util.List;

public class ThemeInfoBean {

	public class ThemeData {
		@Expose
		public List<BannerInfo> bannerInfo;

		@Expose
		public List<ThemeNewsData> postList;
	}

	@Expose
	public ThemeData errDesc;

	@Expose
	public String ret;
}
