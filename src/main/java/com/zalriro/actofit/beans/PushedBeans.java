/*
 * Gson model of one page of pushed posts: ret is kept as read, and errDesc carries the page data,
 * a list of posts and a list of banners, each read through getters. @Expose matters only when the
 * Gson instance is built with excludeFieldsWithoutExposeAnnotation. With a default Gson, each
 * field reads the JSON key of the same name, case included.
 */
package com.zalriro.actofit.beans;

import com.google.gson.annotations.Expose;

import java.util.List;

/**
 * One page of pushed posts with the banners shown above them.
 */
public class PushedBeans {
	@Expose
	private String ret;
	@Expose
	private PushedData errDesc;

	public PushedData getErrDesc() {
		return errDesc;
	}

	/**
	 * An inner, non-static class, so each PostListData and BannerData belongs to the enclosing
	 * PushedData instance.
	 */
	public class PushedData {
		@Expose
		private List<PostListData> postList;
		@Expose
		private List<BannerData> banner;

		public List<PostListData> getPostList() {
			return postList;
		}

		public List<BannerData> getBanner() {
			return banner;
		}

		/**
		 * Same keys as ThemeNewsData / TrendingInfoBean.NewsData.
		 */
		public class PostListData {
			@Expose
			private String ID;
			@Expose
			private String UserName;
			@Expose
			private String Content;
			/**
			 * A list of strings taken as sent; it is null when the key is absent.
			 */
			@Expose
			private List<String> File;
			@Expose
			private String ViewTimes;
			@Expose
			private String brand;

			public String getID() {
				return ID;
			}

			public String getUserName() {
				return UserName;
			}

			public String getContent() {
				return Content;
			}

			public List<String> getFile() {
				return File;
			}

			public String getViewTimes() {
				return ViewTimes;
			}

			public String getBrand() {
				return brand;
			}
		}

		/**
		 * One banner. Its members are read only by the banner adapter.
		 */
		public class BannerData {
			@Expose
			private String Icon;
			@Expose
			private String Url;
			@Expose
			private String Title;

			public String getIcon() {
				return Icon;
			}

			public String getUrl() {
				return Url;
			}

			public String getTitle() {
				return Title;
			}
		}
	}
}
