/*
 * Plain holder for one course entry with five string properties, filled either by the
 * five-argument constructor or by the no-argument constructor plus setters. It has no Gson
 * annotations and does no validation.
 */
package com.zalriro.actofit.beans;

public class SwingCheckBean {
	private String courseName;
	private String typeID;
	private  String courseScore;
	private String courseIndex;
	private  String mould;
	public SwingCheckBean() {
	}
	/**
	 * Argument order is courseIndex, courseName, typeID, courseScore, mould, which differs from
	 * field order. Because all five are String, swapped arguments compile without complaint.
	 */
	public SwingCheckBean(String courseIndex, String courseName, String typeID, String courseScore, String mould ) {
		this.courseIndex = courseIndex;
		this.courseName = courseName;
		this.typeID = typeID;
		this.courseScore = courseScore;
		this.mould=mould;

	}
	public String getCourseIndex() {
		return courseIndex;
	}
	public String getCourseName() {
		return courseName;
	}
	public String getCourseScore() {
		return courseScore;
	}
	public String getMould() {
		return mould;
	}
	public String getTypeID() {
		return typeID;
	}
	public void setCourseIndex(String courseIndex) {
		this.courseIndex = courseIndex;
	}
	public void setCourseName(String courseName) {
		this.courseName = courseName;
	}
	public void setCourseScore(String courseScore) {
		this.courseScore = courseScore;
	}
	public void setMould(String mould) {
		this.mould = mould;
	}
	public void setTypeID(String typeID) {
		this.typeID = typeID;
	}
}
