/*
 * Holds twenty string fields for one summary record, marked for Gson, with getters and setters and
 * a toString that prints every field. Counts, speeds and durations are all kept as text, and so
 * are flags such as isUpLoaded, so callers parse or compare them themselves.
 */
package com.zalriro.actofit.model;

import com.google.gson.annotations.Expose;

/**
 * 文件描述：主表
 */
public class MainTable {
	/**
	 * Reached through getdate and setdate, all lower case, so calls written as getDate do not
	 * compile against this class.
	 */
	@Expose
	public String date;
	/**
	 * CarolineTotal and QuantityTotal are two distinct totals. No code here computes either one
	 * from the other or from the per-stroke counts.
	 */
	@Expose
	public String CarolineTotal;
	@Expose
	public String QuantityTotal;
	@Expose
	public String SportDate;
	/**
	 * MaxSpeed and SmashSpeed are text, so comparing them needs parsing; as strings "9.5" sorts
	 * after "12.0".
	 */
	@Expose
	public String MaxSpeed;
	@Expose
	public String SportDuration;
	@Expose
	public String Session;
	@Expose
	public String PickTimes;
	@Expose
	public String ParryTimes;
	@Expose
	public String EmptyTimes;
	@Expose
	public String SmashTimes;
	@Expose
	public String DriveTimes;
	@Expose
	public String CutTimes;
	@Expose
	public String HighFarTimes;
	/**
	 * Nothing here keeps TotalTimes equal to the sum of PickTimes through HighFarTimes, so whoever
	 * fills the record must keep them consistent.
	 */
	@Expose
	public String TotalTimes;//总击球数
	@Expose
	public String SmashSpeed;
	/**
	 * The upload flags are strings. Put the literal first in equals, so an unset (null) flag
	 * yields false instead of throwing NullPointerException.
	 */
	@Expose
	public String isUpLoaded;//运动历史是否上传云
	@Expose
	public String isDetialUpLoaded;//运动详情是否上传云
	/**
	 * Stored as text, so week 10 sorts before week 9 unless it is parsed.
	 */
	@Expose
	public String WeekofYear;//周次
	@Expose
   public String isNeedRefreshDetial;//运动详情是否需要刷新

	public String getCarolineTotal() {
		return CarolineTotal;
	}

	public String getCutTimes() {
		return CutTimes;
	}

	public String getDriveTimes() {
		return DriveTimes;
	}

	public String getEmptyTimes() {
		return EmptyTimes;
	}

	public String getHighFarTimes() {
		return HighFarTimes;
	}

	public String getIsDetialUpLoaded() {
		return isDetialUpLoaded;
	}

	public String getIsNeedRefreshDetial() {
		return isNeedRefreshDetial;
	}

	public String getIsUpLoaded() {
		return isUpLoaded;
	}

	public String getMaxSpeed() {
		return MaxSpeed;
	}

	public String getParryTimes() {
		return ParryTimes;
	}

	public String getPickTimes() {
		return PickTimes;
	}

	public String getQuantityTotal() {
		return QuantityTotal;
	}

	public String getSession() {
		return Session;
	}

	public String getSmashSpeed() {
		return SmashSpeed;
	}

	public String getSmashTimes() {
		return SmashTimes;
	}

	public String getSportDate() {
		return SportDate;
	}

	public String getSportDuration() {
		return SportDuration;
	}

	public String getTotalTimes() {
		return TotalTimes;
	}

	public String getWeekofYear() {
		return WeekofYear;
	}

	public String getdate() {
		return date;
	}

	public void setCarolineTotal(String CarolineTotal) {
		this.CarolineTotal = CarolineTotal;
	}

	public void setCutTimes(String CutTimes) {
		this.CutTimes = CutTimes;
	}

	public void setDriveTimes(String DriveTimes) {
		this.DriveTimes = DriveTimes;
	}

	public void setEmptyTimes(String EmptyTimes) {
		this.EmptyTimes = EmptyTimes;
	}

	public void setHighFarTimes(String HighFarTimes) {
		this.HighFarTimes = HighFarTimes;
	}

	public void setIsDetialUpLoaded(String isDetialUpLoaded) {
		this.isDetialUpLoaded = isDetialUpLoaded;
	}

	public void setIsNeedRefreshDetial(String isNeedRefreshDetial) {
		this.isNeedRefreshDetial = isNeedRefreshDetial;
	}

	public void setIsUpLoaded(String isUpLoaded) {
		this.isUpLoaded = isUpLoaded;
	}

	public void setMaxSpeed(String MaxSpeed) {
		this.MaxSpeed = MaxSpeed;
	}

	public void setParryTimes(String ParryTimes) {
		this.ParryTimes = ParryTimes;
	}

	public void setPickTimes(String PickTimes) {
		this.PickTimes = PickTimes;
	}

	public void setQuantityTotal(String QuantityTotal) {
		this.QuantityTotal = QuantityTotal;
	}

	public void setSession(String Session) {
		this.Session = Session;
	}

	public void setSmashSpeed(String SmashSpeed) {
		this.SmashSpeed = SmashSpeed;
	}

	public void setSmashTimes(String SmashTimes) {
		this.SmashTimes = SmashTimes;
	}

	public void setSportDate(String SportDate) {
		this.SportDate = SportDate;
	}

	public void setSportDuration(String SportDuration) {
		this.SportDuration = SportDuration;
	}

	public void setTotalTimes(String TotalTimes) {
		this.TotalTimes = TotalTimes;
	}

	public void setWeekofYear(String WeekofYear) {
		this.WeekofYear = WeekofYear;
	}

	public void setdate(String date) {
		this.date = date;
	}

	@Override
	public String toString() {
		// Prints all twenty fields in declaration order, each in single quotes, and a null field
		// appears as the text null.
		return "MainTable{" +
				"date='" + date + '\'' +
				", CarolineTotal='" + CarolineTotal + '\'' +
				", QuantityTotal='" + QuantityTotal + '\'' +
				", SportDate='" + SportDate + '\'' +
				", MaxSpeed='" + MaxSpeed + '\'' +
				", SportDuration='" + SportDuration + '\'' +
				", Session='" + Session + '\'' +
				", PickTimes='" + PickTimes + '\'' +
				", ParryTimes='" + ParryTimes + '\'' +
				", EmptyTimes='" + EmptyTimes + '\'' +
				", SmashTimes='" + SmashTimes + '\'' +
				", DriveTimes='" + DriveTimes + '\'' +
				", CutTimes='" + CutTimes + '\'' +
				", HighFarTimes='" + HighFarTimes + '\'' +
				", TotalTimes='" + TotalTimes + '\'' +
				", SmashSpeed='" + SmashSpeed + '\'' +
				", isUpLoaded='" + isUpLoaded + '\'' +
				", isDetialUpLoaded='" + isDetialUpLoaded + '\'' +
				", WeekofYear='" + WeekofYear + '\'' +
				", isNeedRefreshDetial='" + isNeedRefreshDetial + '\'' +
				'}';
	}
}
