/*
 * Gson fills these fields from the course reply; every value, including ClassNo and Score, arrives
 * as a string.
 */
package com.zalriro.actofit.beans;

import com.google.gson.annotations.Expose;

import java.util.List;

/**
 * The user's course results. ClassNo counts from 1.
 */
public class NetCourseBean {
	@Expose
	public List<Course> errDesc;
	@Expose
	public String ret;

	public class Course {
		@Expose
		public String ClassNo;
		@Expose
		public String TotalBattingTimes;
		@Expose
		public String Score;
	}
}
