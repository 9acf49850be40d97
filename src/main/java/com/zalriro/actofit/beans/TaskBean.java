/*
 * Maps a Gson reply whose errDesc object holds eleven string fields, from BattingTimes to
 * HeadIcon, beside a ret string.
 */
package com.zalriro.actofit.beans;

import com.google.gson.annotations.Expose;

public class TaskBean {
	
	public class errDesc{
		@Expose
		public String BattingTimes;
		@Expose
		public String SignIn;
		@Expose
		public String Share;
		@Expose
		public String Invite;
		@Expose
		public String BirthDay;
		@Expose
		public String Score;
		@Expose
		public String AddTalk;
		@Expose
		public String AddResponse;
		@Expose
		public String FirstLogin;
		@Expose
		public String Rank;
		@Expose
		public String HeadIcon;
	}
	
	/**
	 * The field and the inner class share the name errDesc. Java keeps type and field names apart,
	 * so errDesc.BattingTimes reads this field's instance.
	 */
	@Expose
    public errDesc errDesc;
	@Expose
    public String ret;
}
