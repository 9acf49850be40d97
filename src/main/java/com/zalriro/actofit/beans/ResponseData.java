/*
 * Gson model of one reply, with every field a public string named after its JSON key.
 */
package com.zalriro.actofit.beans;

import com.google.gson.annotations.Expose;

/**
 * One reply to a post.
 */
public class ResponseData {
	@Expose
	public String UserID;
	@Expose
	public String UserName;
	@Expose
	public String Icon;
	@Expose
	public String CreateTime;
	@Expose
	public String Content;
}
