/*
 * Holds twelve string fields for one training record, with getters and setters. Eleven are marked
 * with @Expose. Duration is not, so a Gson built with excludeFieldsWithoutExposeAnnotation skips
 * it both when reading and when writing, while a default Gson still handles it.
 */
package com.zalriro.actofit.model;

import com.google.gson.annotations.Expose;

public class TrainTable {

	/**
	 * Amount and TargetAmount are both text, so comparing them needs parsing first; as strings
	 * "80" sorts after "100".
	 */
	@Expose
	public String Amount;
	@Expose
	public String Date;
	public String Duration;
	/**
	 * Finished is a string, not a boolean. Read it with the literal first in equals so that a null
	 * value gives false.
	 */
	@Expose
	public String Finished;
	@Expose
	public String PlanID;
	@Expose
	public String TargetAmount;
	@Expose
	public String HistoryID;
	@Expose
	public String ClassID;
	@Expose
	public String Type;
	@Expose
	public String TypeID;
	@Expose
	public String MaxSpeed;//最高速度
	@Expose
	public String UpdateTime;//更新时间

	public String getAmount() {
		return Amount;
	}

	public String getClassID() {
		return ClassID;
	}

	public String getDate() {
		return Date;
	}

	public String getDuration() {
		return Duration;
	}

	public String getFinished() {
		return Finished;
	}

	public String getHistoryID() {
		return HistoryID;
	}

	public String getMaxSpeed() {
		return MaxSpeed;
	}

	public String getPlanID() {
		return PlanID;
	}

	public String getTargetAmount() {
		return TargetAmount;
	}

	public String getType() {
		return Type;
	}

	public String getTypeID() {
		return TypeID;
	}

	public String getUpdateTime() {
		return UpdateTime;
	}

	public void setAmount(String Amount) {
		this.Amount = Amount;
	}

	public void setClassID(String ClassID) {
		this.ClassID = ClassID;
	}

	public void setDate(String Date) {
		this.Date = Date;
	}

	public void setDuration(String Duration) {
		this.Duration = Duration;
	}

	public void setFinished(String Finished) {
		this.Finished = Finished;
	}

	public void setHistoryID(String HistoryID) {
		this.HistoryID = HistoryID;
	}

	public void setMaxSpeed(String MaxSpeed) {
		this.MaxSpeed = MaxSpeed;
	}

	public void setPlanID(String PlanID) {
		this.PlanID = PlanID;
	}

	public void setTargetAmount(String TargetAmount) {
		this.TargetAmount = TargetAmount;
	}

	public void setType(String Type) {
		this.Type = Type;
	}

	public void setTypeID(String TypeID) {
		this.TypeID = TypeID;
	}

	public void setUpdateTime(String UpdateTime) {
		this.UpdateTime = UpdateTime;
	}

}
