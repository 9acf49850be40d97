package com.zalriro.actofit.beans;

import java.io.Serializable;

/**
 * One day of a week. dayInWeek follows Calendar.DAY_OF_WEEK (Sunday is 1).
 */
public class DayData implements Serializable {
	public int dayInWeek;
	public int calorieNum;
	public int attackNum;
	public int defendNum;
	/** 扣杀、挑球、高远、平抽、平挡、搓球 */
	public int shaQiuNum;
	public int tiaoQiuNum;
	public int gaoQiuNum;
	public int pingChouNum;
	public int pingDangNum;
	public int cuoiuNum;
}
