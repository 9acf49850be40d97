/*
 * Holds a single ErrDesc report under errDesc beside a ret string. The report carries twelve
 * string fields plus a Detail list of BatTable rows. No field is marked @Expose, so parsing
 * depends on a Gson setup that does not require it.
 */
package com.zalriro.actofit.beans;

import com.zalriro.actofit.model.BatTable;

import java.util.List;

public class TrainReportBean {

	public class ErrDesc {

		/**
		 * Fields are public and also have accessors, so callers may bypass the setters. Nothing
		 * here checks or converts values.
		 */
		public String ID;
		public String Amount;
		public String ClassID;
		public String Date;
		public List<BatTable> Detail;
		public String Duration;
		public String Finished;
		public String MaxSpeed;
		public String TargetAmount;
		public String TrainID;
		public String Type;
		public String UpdateTime;
		public String UserID;

		public String getAmount() {
			return Amount;
		}

		public String getClassID() {
			return ClassID;
		}

		public String getDate() {
			return Date;
		}

		/**
		 * Returns the list itself, so changes made through it show up in this report.
		 */
		public List<BatTable> getDetail() {
			return Detail;
		}

		public String getDuration() {
			return Duration;
		}

		public String getFinished() {
			return Finished;
		}

		public String getID() {
			return ID;
		}

		public String getMaxSpeed() {
			return MaxSpeed;
		}

		public String getTargetAmount() {
			return TargetAmount;
		}

		public String getTrainID() {
			return TrainID;
		}

		public String getType() {
			return Type;
		}

		public String getUpdateTime() {
			return UpdateTime;
		}

		public String getUserID() {
			return UserID;
		}

		public void setAmount(String amount) {
			Amount = amount;
		}

		public void setClassID(String classID) {
			ClassID = classID;
		}

		public void setDate(String date) {
			Date = date;
		}

		public void setDetail(List<BatTable> detail) {
			Detail = detail;
		}

		public void setDuration(String duration) {
			Duration = duration;
		}

		public void setFinished(String finished) {
			Finished = finished;
		}

		/**
		 * Parameter iD differs from field ID only in case, which lets ID = iD assign the field
		 * without this.
		 */
		public void setID(String iD) {
			ID = iD;
		}

		public void setMaxSpeed(String maxSpeed) {
			MaxSpeed = maxSpeed;
		}

		public void setTargetAmount(String targetAmount) {
			TargetAmount = targetAmount;
		}

		public void setTrainID(String trainID) {
			TrainID = trainID;
		}

		public void setType(String type) {
			Type = type;
		}

		public void setUpdateTime(String updateTime) {
			UpdateTime = updateTime;
		}

		public void setUserID(String userID) {
			UserID = userID;
		}

	}

	public ErrDesc errDesc;

	/**
	 * Private while errDesc is public, so ret is reachable only through getRet and setRet.
	 */
	private String ret;

	public ErrDesc getErrDesc() {
		return errDesc;
	}

	public String getRet() {
		return ret;
	}

	public void setErrDesc(ErrDesc errDesc) {
		this.errDesc = errDesc;
	}

	public void setRet(String ret) {
		this.ret = ret;
	}

}
