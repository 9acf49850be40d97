package com.zalriro.actofit.beans;

import com.google.gson.annotations.Expose;

import java.util.List;

/**
 * One post with its replies. Parsed with an Expose-only Gson, so every field is @Expose.
 */
public class PostDetailBean {
	@Expose
	public PostData errDesc;
	@Expose
	public String ret;

	public class PostData {
		@Expose
		public PostDetail postDetail;
		/** "1": already followed; "3": no follow button */
		@Expose
		public String isFriend;
		@Expose
		public String isLike;
		@Expose
		public String likeCount;
		@Expose
		public String responseCount;
		@Expose
		public List<ResponseData> responseList;
	}

	public class PostDetail {
		@Expose
		public String UserID;
		@Expose
		public String UserName;
		@Expose
		public String Icon;
		@Expose
		public String Position;
		@Expose
		public String CreateTime;
		@Expose
		public String Content;
		@Expose
		public List<String> File;
	}
}
