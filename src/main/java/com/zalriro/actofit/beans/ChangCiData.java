package com.zalriro.actofit.beans;

import java.io.Serializable;
import java.util.List;

/**
 * One session (场次): its strokes, speed, times and the four scores with their mean (goal).
 */
public class ChangCiData implements Serializable {
	public int battingTimes;
	public int maxSpeed;
	public long startTime;
	public long endTime;
	public long duration;
	public int explosiveGoal;
	public int confrontationGoal;
	public int enduranceGoal;
	public int reactionGoal;
	public int goal;
	public int calorie;
	/** 扣杀、平挡、挑球、高远、平抽、搓球 */
	public int koushaNum;
	public int pingdangNum;
	public int tiaoqiuNum;
	public int gaoyuanNum;
	public int pingchouNum;
	public int cuoqiuNum;
	public List<Long> timeList;
}
