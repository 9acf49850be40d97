package com.zalriro.actofit.beans;

import com.google.gson.annotations.Expose;

/**
 * The signed-in user's profile. Sex is "男" for male; Weight is a number as text.
 */
public class SelfInfoBean {
	@Expose
	public SelfInfo errDesc;
	@Expose
	public String ret;

	public class SelfInfo {
		@Expose
		public String UserName;
		@Expose
		public String Icon;
		@Expose
		public String Sex;
		@Expose
		public String Birthday;
		@Expose
		public String Weight;
	}
}
