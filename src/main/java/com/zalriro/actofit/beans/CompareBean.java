/*
 * Holds a status ret plus errDesc, a map from string keys to CompareData. Each CompareData holds
 * one user's stats plus DateData, a nested map from string to string.
 */
package com.zalriro.actofit.beans;

import com.google.gson.annotations.Expose;

import java.util.Map;

public class CompareBean {
	
	@Expose
	public Map<String, CompareData> errDesc;
	@Expose
	public String ret;

	public class CompareData {
		@Expose
		public String Icon;
		@Expose
		public String UserName;
		@Expose
		public String MaxSpeed;
		@Expose
		public String Style;
		@Expose
		public String Duration;
		@Expose
		public String UserID;
		@Expose
		public String BattingTimes;
		@Expose
		public String CarolineTotal;
		/**
		 * Both keys and values are strings. If the object is absent, this stays null rather than
		 * becoming an empty map.
		 */
		@Expose
		public Map<String, String> DateData;
		@Expose
		public String MaxBattingTimes;
	}
}
