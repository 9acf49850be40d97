/*
 * Models a course summary reply. errDesc is an info object holding a UserInfo profile, totals for
 * likes, batting times, posts, score and duration, a sign-in value, and a history list of History
 * entries. info and History are static nested classes, so they can be created without an outer
 * instance, while UserInfo is an inner class tied to its info.
 */
package com.zalriro.actofit.beans;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

public class CourseInfoBean {
	@Expose
	public info errDesc;
	@Expose
	public String ret;

	public static class info {
		@Expose
		public UserInfo UserInfo;
		@Expose
		public String likeCount;
		@Expose
		public String BattingTimes;
		@Expose
		public String PostCount;
		@Expose
		public String Score;
		@Expose
		public String DurationTotal;
		@Expose
		public String SignIn;
		/**
		 * historyCount is a separate string and is not derived from, or checked against, the size
		 * of history.
		 */
		@Expose
		public String historyCount;
		@Expose
		public List<History> history;

		public class UserInfo {
			@Expose
			public String Icon;
			@Expose
			public String UserName;
			@Expose
			public String SportAge;
			@Expose
			public String Sex;
			@Expose
			public String Address;
		}

		/**
		 * As a static nested class, History holds no reference to an enclosing info.
		 */
		public static class History implements Serializable {
			@Expose
			public String SportDate;
			@Expose
			public String SportDuration;
			@Expose
			public String Duration;
			@Expose
			public String YearWeek;
			@Expose
			public String Year;
			@Expose
			public String Percent;
			@Expose
			public String UserID;
			@Expose
			public String BattingTimes;
			@Expose
			public String CarolineTotal;
			@Expose
			public String MaxSpeed;
			@Expose
			public String DS;

			/**
			 * Prints every History field; this is the only toString in the file.
			 */
			@Override
			public String toString() {
				return "History [Duration=" + Duration + ", SportDuration="
						+ SportDuration + ", UserID=" + UserID + ", YearWeek="
						+ YearWeek + ", Year=" + Year + ", SportDate="
						+ SportDate + ", Percent=" + Percent
						+ ", BattingTimes=" + BattingTimes + ",CarolineTotal="
						+ CarolineTotal + ",MaxSpeed="+MaxSpeed + ",DS="+DS+"]";
			}
		}

	}
}
