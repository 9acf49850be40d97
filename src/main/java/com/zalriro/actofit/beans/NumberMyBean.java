package com.zalriro.actofit.beans;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * Stroke-count ranking page: the user's own rank and info. Other rows are NumberOhterBean, as in
 * CaloriMyBean and TimeMyBean.
 */
public class NumberMyBean implements Serializable {
	@Expose
	public NumberOhterBean info;
	@Expose
	public String rank;

	public class NumberOhterBean implements Serializable {
		@Expose
		public String ID;
		@Expose
		public String UserName;
		@Expose
		public String Icon;
		@Expose
		public String BattingTimes;
		@Expose
		public String Signature;
		@Expose
		public String Address;
	}
}
