/*
 * Maps a Gson reply whose errDesc is a list of TopicData posts, each with author details, content,
 * File strings and counts.
 */
package com.zalriro.actofit.beans;

import com.google.gson.annotations.Expose;

import java.util.List;

public class TopicBean {
	@Expose
	public String ret;

	public class TopicData {
		/**
		 * Declares no fields, so Gson fills each responseList element as an empty object and drops
		 * whatever keys the JSON holds.
		 */
		public class responseData {
		}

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
		public String Type;
		@Expose
		public List<responseData> responseList;
	}

	@Expose
	public List<TopicData> errDesc;

}
