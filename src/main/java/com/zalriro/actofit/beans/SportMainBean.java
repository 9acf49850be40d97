package com.zalriro.actofit.beans;

import com.google.gson.annotations.Expose;

/**
 * One day's summary, built from a MainTable row. date is the day key; every value is a String.
 */
public class SportMainBean {
	@Expose
	public String date;
	@Expose
	public data data;

	public static class data {
		@Expose
		public String SportDate;
		@Expose
		public String MaxSpeed;
		@Expose
		public String Session;
		@Expose
		public String SportDuration;
		@Expose
		public SportTypeAmount SportTypeAmount;
		@Expose
		public String BattingTimes;
		@Expose
		public String CarolineTotal;
		@Expose
		public String SmashSpeed;
	}

	/** 各击球类型的次数 */
	public static class SportTypeAmount {
		@Expose
		public String HighFarTimes;
		@Expose
		public String SmashTimes;
		@Expose
		public String DriveTimes;
		@Expose
		public String CutTimes;
		@Expose
		public String PickTimes;
		@Expose
		public String ParryTimes;
		@Expose
		public String EmptyTimes;
	}
}
