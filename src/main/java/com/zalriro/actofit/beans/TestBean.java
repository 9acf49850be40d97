/*
 * Keeps totals for sport time, count and calories, and each total's setter derives its average by
 * dividing by avgRatio. setAvgRatio recomputes nothing, so it must be called before the total
 * setters for a new ratio to apply.
 */
package com.zalriro.actofit.beans;

import java.io.Serializable;
import java.util.List;

import unnamed.MathUtils;

public class TestBean implements Serializable{
	
	public int sportTime = 0;
	public int totalNum = 0;
	public float totalCalorie = 0;
	public int weekMaxSpeed = 0;
	public int avgRatio = 7;
	/**
	 * These run once at construction while the totals are still 0, so every average starts at 0.
	 */
	public int avgSportTime = sportTime / 7;
	public int avgNum = totalNum / 7;
	public float avgCalorie = totalCalorie / 7;
	
	public List<DayData> dayData;
	public String timeStemp;
	
	public void setAvgRatio(int avgRatio) {
		this.avgRatio = avgRatio;
	}

	public int getAvgRatio() {
		return avgRatio;
	}

	/**
	 * Uses integer division: 100 with avgRatio 7 gives 14, and an avgRatio of 0 throws
	 * ArithmeticException. Writing the public field directly skips this update.
	 */
	public void setSportTime(int sportTime) {
		this.sportTime = sportTime;
		this.avgSportTime = sportTime / avgRatio;
	}
	
	public int getSportTime() {
		return sportTime;
	}

	public void setTotalCalorie(float totalCalorie) {
		this.totalCalorie = totalCalorie;
		// Divides as float before rounding, so 100 / 7 passes about 14.2857 and 1 to
		// MathUtils.round.
		avgCalorie = MathUtils.round(totalCalorie/avgRatio, 1);
	}
	
	public float getTotalCalorie() {
		return totalCalorie;
	}

	public void setTotalNum(int totalNum) {
		this.totalNum = totalNum;
		this.avgNum = totalNum / avgRatio;
	}
	
	public int getTotalNum() {
		return totalNum;
	}	
}
