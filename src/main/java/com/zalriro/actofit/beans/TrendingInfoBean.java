/*
 * Maps a Gson reply whose errDesc is a list of NewsData posts beside a ret string. Each post
 * carries author details, content, File strings, like and response counts, ViewTimes, brand, and
 * nested ResponseData and LikeData lists, all exposed to Gson.
 */
package com.zalriro.actofit.beans;

import com.google.gson.annotations.Expose;

import java.util.List;

public class TrendingInfoBean {

	public class NewsData {
		@Expose
		public String ID;
		@Expose
		public String UserID;
		@Expose
		public String UserName;
		@Expose
		public String Icon;
		@Expose
		public String CreateTime;
		@Expose
		public String Position;
		@Expose
		public String Subject;
		@Expose
		public String Content;
		@Expose
		public List<String> File;
		@Expose
		public String responseLike;
		@Expose
		public String responseTotal;
		@Expose
		public String ViewTimes;
		@Expose
		public List<ResponseData> responseList;
		@Expose
		public String isLike;
		@Expose
		public String isFriend;
		@Expose
		public String brand;
		
		@Expose
		public List<LikeData> likeList;

	}

	@Expose
	public List<NewsData> errDesc;
	@Expose
	public String ret;
}
