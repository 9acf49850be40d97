/*
 * Holds seventeen private string fields describing one training entry, with getters and setters.
 * Only PlanState carries @Expose, so a Gson built with excludeFieldsWithoutExposeAnnotation reads
 * and writes that single field and leaves the other sixteen null.
 */
package com.zalriro.actofit.model;

import com.google.gson.annotations.Expose;

public class TrainingDetailTable {
	@Expose
	private String PlanState;

	private String TrainDays;
	private String TrainTimes;
	private String FinishedTimes;
	private String BattingTimes;
	private String Charge;
	private String JoinMember;
	/**
	 * State and PlanState are two separate fields, and nothing here ties one to the other.
	 */
	private String State;
	private String TotalClass;
	private String Banner;
	private String CurClass;
	private String Name;
	private String Describe;
	private String Level;
	/**
	 * trainId and tiemSign start in lower case, unlike the rest, and Gson uses the field names as
	 * written for JSON keys.
	 */
	private String trainId;
	private String tiemSign;
	/**
	 * Percent is text, so numeric use needs parsing, which fails on null or non-numeric content.
	 */
	private String Percent;

	public String getBanner() {
		return Banner;
	}

	public String getBattingTimes() {
		return BattingTimes;
	}

	public String getCharge() {
		return Charge;
	}

	public String getCurClass() {
		return CurClass;
	}

	public String getDescribe() {
		return Describe;
	}

	public String getFinishedTimes() {
		return FinishedTimes;
	}

	public String getJoinMember() {
		return JoinMember;
	}

	public String getLevel() {
		return Level;
	}

	public String getName() {
		return Name;
	}

	public String getPercent() {
		return Percent;
	}

	public String getPlanState() {
		return PlanState;
	}

	public String getState() {
		return State;
	}

	public String getTiemSign() {
		return tiemSign;
	}

	public String getTotalClass() {
		return TotalClass;
	}

	public String getTrainDays() {
		return TrainDays;
	}

	public String getTrainId() {
		return trainId;
	}

	public String getTrainTimes() {
		return TrainTimes;
	}

	public void setBanner(String Banner) {
		this.Banner = Banner;
	}

	public void setBattingTimes(String BattingTimes) {
		this.BattingTimes = BattingTimes;
	}

	public void setCharge(String Charge) {
		this.Charge = Charge;
	}

	public void setCurClass(String CurClass) {
		this.CurClass = CurClass;
	}

	public void setDescribe(String Describe) {
		this.Describe = Describe;
	}

	public void setFinishedTimes(String FinishedTimes) {
		this.FinishedTimes = FinishedTimes;
	}

	public void setJoinMember(String JoinMember) {
		this.JoinMember = JoinMember;
	}

	public void setLevel(String Level) {
		this.Level = Level;
	}

	public void setName(String Name) {
		this.Name = Name;
	}

	public void setPercent(String Percent) {
		this.Percent = Percent;
	}

	public void setPlanState(String PlanState) {
		this.PlanState = PlanState;
	}

	public void setState(String State) {
		this.State = State;
	}

	public void setTiemSign(String tiemSign) {
		this.tiemSign = tiemSign;
	}

	public void setTotalClass(String TotalClass) {
		this.TotalClass = TotalClass;
	}

	public void setTrainDays(String TrainDays) {
		this.TrainDays = TrainDays;
	}

	public void setTrainId(String trainId) {
		this.trainId = trainId;
	}

	public void setTrainTimes(String TrainTimes) {
		this.TrainTimes = TrainTimes;
	}

}
