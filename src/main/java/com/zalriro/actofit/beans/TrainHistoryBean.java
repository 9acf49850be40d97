/*
 * Holds a list of ErrDesc records under errDesc plus a ret string, with getters and setters on
 * both levels. No field carries @Expose, so a Gson instance built with
 * excludeFieldsWithoutExposeAnnotation would leave everything null. Gson sets private fields by
 * reflection, so the accessors are not needed for parsing.
 */
package com.zalriro.actofit.beans;

import java.util.List;

public class TrainHistoryBean {

	public List<ErrDesc> errDesc;

	/**
	 * Private, unlike errDesc, so outside code reaches it only through getRet and setRet.
	 */
	private String ret;

	public List<ErrDesc> getErrDesc() {
		return errDesc;
	}

	public String getRet() {
		return ret;
	}

	public void setErrDesc(List<ErrDesc> errDesc) {
		this.errDesc = errDesc;
	}

	public void setRet(String ret) {
		this.ret = ret;
	}

	/**
	 * Has thirteen private string fields with one getter and one setter each. The class is
	 * non-static, so every instance holds a reference to a TrainHistoryBean.
	 */
	public class ErrDesc {
		private String ID;
		private String Date;
		private String UserID;
		private String TrainID;
		private String ClassID;
		private String Amount;
		private String TargetAmount;
		private String MaxSpeed;
		private String Finished;
		private String Duration;
		private String Type;
		private String UpdateTime;
		private String Title;

		public String getID() {
			return ID;
		}

		public String getDate() {
			return Date;
		}

		public String getUserID() {
			return UserID;
		}

		public String getTrainID() {
			return TrainID;
		}

		public String getClassID() {
			return ClassID;
		}

		public String getAmount() {
			return Amount;
		}

		public String getTargetAmount() {
			return TargetAmount;
		}

		public String getMaxSpeed() {
			return MaxSpeed;
		}

		public String getFinished() {
			return Finished;
		}

		public String getDuration() {
			return Duration;
		}

		public String getType() {
			return Type;
		}

		public String getUpdateTime() {
			return UpdateTime;
		}

		public String getTitle() {
			return Title;
		}

		public void setID(String ID) {
			this.ID = ID;
		}

		/**
		 * Parameter names start in lowercase, so the capitalised name resolves to the field
		 * without this. Renaming a parameter to match its field would turn the assignment into a
		 * self-assignment.
		 */
		public void setDate(String date) {
			Date = date;
		}

		public void setUserID(String userID) {
			UserID = userID;
		}

		public void setTrainID(String trainID) {
			TrainID = trainID;
		}

		public void setClassID(String classID) {
			ClassID = classID;
		}

		public void setAmount(String amount) {
			Amount = amount;
		}

		public void setTargetAmount(String targetAmount) {
			TargetAmount = targetAmount;
		}

		public void setMaxSpeed(String maxSpeed) {
			MaxSpeed = maxSpeed;
		}

		public void setFinished(String finished) {
			Finished = finished;
		}

		public void setDuration(String duration) {
			Duration = duration;
		}

		public void setType(String type) {
			Type = type;
		}

		public void setUpdateTime(String updateTime) {
			UpdateTime = updateTime;
		}

		public void setTitle(String title) {
			Title = title;
		}

		/**
		 * Prints all thirteen fields in declaration order, and null fields appear as the text
		 * null.
		 */
		@Override
		public String toString() {
			return "ErrDesc [ID=" + ID + ", Date=" + Date + ", UserID="
					+ UserID + ", TrainID=" + TrainID + ", ClassID=" + ClassID
					+ ", Amount=" + Amount + ", TargetAmount=" + TargetAmount
					+ ", MaxSpeed=" + MaxSpeed + ", Finished=" + Finished
					+ ", Duration=" + Duration + ", Type=" + Type
					+ ", UpdateTime=" + UpdateTime + ", Title=" + Title + "]";
		}

	}

}
