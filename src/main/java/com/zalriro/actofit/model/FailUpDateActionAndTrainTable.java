/*
 * Holds nine string fields for one record, all marked for Gson, with plain getters and setters and
 * no other logic.
 */
package com.zalriro.actofit.model;

import com.google.gson.annotations.Expose;

/**
 * 文件描述：(上传失败的数据--整体训练总时间，训练的id等)
 */
public class FailUpDateActionAndTrainTable {
	@Expose
	public String MaxSpeed;
	@Expose
	public String TrainDate;
	@Expose
	public String Amount;
	@Expose
	public String Type;
	@Expose
	public String ClassID;
	/**
	 * Times and Amount are separate text fields, and neither is derived from the other here.
	 */
	@Expose
	public String Times;
	@Expose
	public String TypeID;
	@Expose
	public String Target;
	/**
	 * BatTableList is one string, not a list. Any list it carries has to be serialized into text
	 * by the caller before setting and parsed back after reading.
	 */
	@Expose
	public String BatTableList;

	public String getAmount() {
		return Amount;
	}

	public String getBatTableList() {
		return BatTableList;
	}

	public String getClassID() {
		return ClassID;
	}

	public String getMaxSpeed() {
		return MaxSpeed;
	}

	public String getTarget() {
		return Target;
	}

	public String getTimes() {
		return Times;
	}

	public String getTrainDate() {
		return TrainDate;
	}

	public String getType() {
		return Type;
	}

	public String getTypeID() {
		return TypeID;
	}

	public void setAmount(String Amount) {
		this.Amount = Amount;
	}

	public void setBatTableList(String BatTableList) {
		this.BatTableList = BatTableList;
	}

	public void setClassID(String ClassID) {
		this.ClassID = ClassID;
	}

	public void setMaxSpeed(String MaxSpeed) {
		this.MaxSpeed = MaxSpeed;
	}

	public void setTarget(String Target) {
		this.Target = Target;
	}

	public void setTimes(String Times) {
		this.Times = Times;
	}

	public void setTrainDate(String TrainDate) {
		this.TrainDate = TrainDate;
	}

	public void setType(String Type) {
		this.Type = Type;
	}

	public void setTypeID(String TypeID) {
		this.TypeID = TypeID;
	}

}
