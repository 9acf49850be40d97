package com.zalriro.actofit.beans;

import java.io.Serializable;
import java.util.List;

/**
 * One week's totals, passed to the share screen as "currentWeek". weekSportTime is in minutes.
 */
public class WeekDataBean implements Serializable {
	public int weekSportTime = 0;
	public String duration;
	public int totalNum = 0;
	public float totalCalorie = 0;
	public int weekMaxSpeed = 0;
	public List<DayData> dayData;
}
