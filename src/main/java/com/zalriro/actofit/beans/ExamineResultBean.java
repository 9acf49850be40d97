/*
 * Bundles an exam's class number and its average score, speed, strength and radian strings with a
 * per-user ModelBean list and a float score array.
 */
package com.zalriro.actofit.beans;

import java.util.List;

public class ExamineResultBean {

	public String ClassNo;
	public String AvgScore;
	public String AvgSpeed;
	public String AvgStrength;
	public String AvgRadian;
	public List< ModelBean > uesrDataList;
	public float[] allScore;

	/**
	 * Stores the list and the array by reference, so later changes by the caller show up here. The
	 * list is kept in the field uesrDataList.
	 */
	public ExamineResultBean( String classNo , String avgScore , String avgSpeed , String avgStrength , String avgRadian , List< ModelBean > userDataList , float[] args ) {
		ClassNo = classNo;
		AvgScore = avgScore;
		AvgSpeed = avgSpeed;
		AvgStrength = avgStrength;
		AvgRadian = avgRadian;
		uesrDataList = userDataList;
		allScore = args;
	}
}
