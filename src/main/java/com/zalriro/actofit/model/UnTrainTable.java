/*
 * Holds ten string fields for one training entry, all marked for Gson, with getters and setters
 * and a toString that lists every field.
 */
package com.zalriro.actofit.model;

import com.google.gson.annotations.Expose;

public class UnTrainTable {
	@Expose
	public String PlanID;
	@Expose
	public String TypeID;
	@Expose
	public String Name;
	@Expose
	public String StartTime;
	@Expose
	public String Target;
	/**
	 * The ID fields PlanID, TypeID, HistoryID and ClassID are plain strings, with no format check
	 * here.
	 */
	@Expose
	public String HistoryID;
	@Expose
	public String ClassID;
	@Expose
	public String TrainType;
	/**
	 * FinishedAmount and Target are both text; as strings "9" sorts after "10", so progress checks
	 * must parse them first.
	 */
	@Expose
	public String FinishedAmount;
	/**
	 * BatTableList holds a whole list as one string, so the caller serializes it before setting
	 * and parses it after getting. toString prints that text in full, which can make log lines
	 * long.
	 */
	@Expose
	public String BatTableList;

	public String getBatTableList() {
		return BatTableList;
	}

	public String getClassID() {
		return ClassID;
	}

	public String getFinishedAmount() {
		return FinishedAmount;
	}

	public String getHistoryID() {
		return HistoryID;
	}

	public String getName() {
		return Name;
	}

	public String getPlanID() {
		return PlanID;
	}

	public String getStartTime() {
		return StartTime;
	}

	public String getTarget() {
		return Target;
	}

	public String getTrainType() {
		return TrainType;
	}

	public String getTypeID() {
		return TypeID;
	}

	public void setBatTableList(String BatTableList) {
		this.BatTableList = BatTableList;
	}

	public void setClassID(String ClassID) {
		this.ClassID = ClassID;
	}

	public void setFinishedAmount(String FinishedAmount) {
		this.FinishedAmount = FinishedAmount;
	}

	public void setHistoryID(String HistoryID) {
		this.HistoryID = HistoryID;
	}

	public void setName(String Name) {
		this.Name = Name;
	}

	public void setPlanID(String PlanID) {
		this.PlanID = PlanID;
	}

	public void setStartTime(String StartTime) {
		this.StartTime = StartTime;
	}

	public void setTarget(String Target) {
		this.Target = Target;
	}

	public void setTrainType(String TrainType) {
		this.TrainType = TrainType;
	}

	public void setTypeID(String TypeID) {
		this.TypeID = TypeID;
	}

	@Override
	public String toString() {
		return "UnTrainTable [TrainType=" + TrainType + ", HistoryID="
				+ HistoryID + ", TypeID=" + TypeID + ", PlanID=" + PlanID
				+ ", ClassID=" + ClassID + ", Target=" + Target
				+ ", FinishedAmount=" + FinishedAmount + ", StartTime="
				+ StartTime + ", BatTableList=" + BatTableList + ", Name="
				+ Name + "]";
	}

}
