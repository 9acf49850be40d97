/*
 * Describes one post as Gson-exposed fields: author details, subject and content, attached File
 * strings, like and response counts kept as strings, and nested lists of ResponseData and
 * LikeData.
 */
package com.zalriro.actofit.beans;

import com.google.gson.annotations.Expose;

import java.util.List;

public class ThemeNewsData {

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
	public List<ResponseData> responseList;
	@Expose
	public String isLike;
	
	@Expose
	public String isFriend;

	@Expose
	public List<LikeData> likeList;

	
}
