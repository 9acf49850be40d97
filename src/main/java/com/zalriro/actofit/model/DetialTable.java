/*
 * Holds fourteen string fields for one detailed record, all marked for Gson, with getters and
 * setters. toString prints only the first ten fields, date through NumIndex, and leaves out
 * zhengFan, shangXia, isSweet and isEmpty, so read those through their getters when debugging.
 */
package com.zalriro.actofit.model;

import com.google.gson.annotations.Expose;

/**
 * 文件描述：详细数据表格
 */
public class DetialTable {
	/**
	 * date and SportDate are separate JSON keys, and Gson matches field names case-sensitively by
	 * default.
	 */
	@Expose
	public String date;
	@Expose
	public String SportDate;
	@Expose
	public String Time;
	@Expose
	public String Force;
	@Expose
	public String Radian;
	@Expose
	public String Speed;
	@Expose
	public String Type;
	@Expose
	public String Subscript;
	@Expose
	public String WeekofYear;
	/**
	 * NumIndex, like the other numeric-looking fields, is kept as text. Ordering records by it as
	 * a string puts "10" before "9" unless the value is parsed first.
	 */
	@Expose
	public String NumIndex;
	@Expose
	public String zhengFan;//正反手
	@Expose
	public String shangXia;//上下
	/**
	 * isSweet and isEmpty are strings, not booleans, so a check must compare text and allow for
	 * null.
	 */
	@Expose
	public String isSweet;
	@Expose
	public String isEmpty;


	public String getDate() {
		return date;
	}

	public String getForce() {
		return Force;
	}

	public String getIsEmpty() {
		return isEmpty;
	}

	public String getIsSweet() {
		return isSweet;
	}

	public String getNumIndex() {
		return NumIndex;
	}

	public String getRadian() {
		return Radian;
	}

	public String getShangXia() {
		return shangXia;
	}

	public String getSpeed() {
		return Speed;
	}

	public String getSportDate() {
		return SportDate;
	}

	public String getSubscript() {
		return Subscript;
	}

	public String getTime() {
		return Time;
	}

	public String getType() {
		return Type;
	}

	public String getWeekofYear() {
		return WeekofYear;
	}

	public String getZhengFan() {
		return zhengFan;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public void setForce(String Force) {
		this.Force = Force;
	}

	public void setIsEmpty(String isEmpty) {
		this.isEmpty = isEmpty;
	}

	public void setIsSweet(String isSweet) {
		this.isSweet = isSweet;
	}

	public void setNumIndex(String NumIndex) {
		this.NumIndex = NumIndex;
	}

	public void setRadian(String Radian) {
		this.Radian = Radian;
	}

	public void setShangXia(String shangXia) {
		this.shangXia = shangXia;
	}

	public void setSpeed(String Speed) {
		this.Speed = Speed;
	}

	public void setSportDate(String SportDate) {
		this.SportDate = SportDate;
	}

	public void setSubscript(String Subscript) {
		this.Subscript = Subscript;
	}

	public void setTime(String Time) {
		this.Time = Time;
	}

	public void setType(String Type) {
		this.Type = Type;
	}

	public void setWeekofYear(String WeekofYear) {
		this.WeekofYear = WeekofYear;
	}

	public void setZhengFan(String zhengFan) {
		this.zhengFan = zhengFan;
	}

	@Override
	public String toString() {
		// Each value is wrapped in single quotes, so a field that was never set prints as the text
		// null inside quotes.
		return "DetialTable{" +
				"date='" + date + '\'' +
				", SportDate='" + SportDate + '\'' +
				", Time='" + Time + '\'' +
				", Force='" + Force + '\'' +
				", Radian='" + Radian + '\'' +
				", Speed='" + Speed + '\'' +
				", Type='" + Type + '\'' +
				", Subscript='" + Subscript + '\'' +
				", WeekofYear='" + WeekofYear + '\'' +
				", NumIndex='" + NumIndex + '\'' +
				'}';
	}
}
