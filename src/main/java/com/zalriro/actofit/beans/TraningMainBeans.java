/*
 * Maps a Gson reply whose errDesc is a MainData summary, beside a ret string. MainData holds class
 * date, duration, finished state, plan ID and times as strings, plus a TrainList of TraningData
 * entries. Each TraningData describes one entry with twelve exposed string fields. Both inner
 * classes are non-static, so their instances hang off a TraningMainBeans, and every field is
 * private behind one getter and one setter.
 */
package com.zalriro.actofit.beans;

import com.google.gson.annotations.Expose;

import java.util.List;

public class TraningMainBeans {

	@Expose
	private MainData errDesc;
	@Expose
	private String ret;

	public MainData getErrDesc() {
		return errDesc;
	}

	public String getRet() {
		return ret;
	}

	public void setErrDesc(MainData errDesc) {
		this.errDesc = errDesc;
	}

	public void setRet(String ret) {
		this.ret = ret;
	}

	/**
	 * Holds six private fields. getTrainList hands back the stored list itself, not a copy.
	 */
	public class MainData {

		@Expose
		private String ClassDate;
		@Expose
		private String Duration;

		@Expose
		private String Finished;

		@Expose
		private String PlanID;

		@Expose
		private String Times;

		/**
		 * Gson fills this by reflection from the TrainList key. A missing key leaves it null, so
		 * callers iterating over it should expect null.
		 */
		@Expose
		private List<TraningData> TrainList;

		public String getClassDate() {
			return ClassDate;
		}

		public String getDuration() {
			return Duration;
		}

		public String getFinished() {
			return Finished;
		}

		public String getPlanID() {
			return PlanID;
		}

		public String getTimes() {
			return Times;
		}

		public List<TraningData> getTrainList() {
			return TrainList;
		}

		public void setClassDate(String classDate) {
			ClassDate = classDate;
		}

		public void setDuration(String duration) {
			Duration = duration;
		}

		public void setFinished(String finished) {
			Finished = finished;
		}

		public void setPlanID(String planID) {
			PlanID = planID;
		}

		public void setTimes(String times) {
			Times = times;
		}

		public void setTrainList(List<TraningData> trainList) {
			TrainList = trainList;
		}
	}

	/**
	 * Counts such as FinishedTimes, TotalClass and JoinMember, and the Percent value, stay
	 * strings, so any arithmetic needs parsing first.
	 */
	public class TraningData {

		@Expose
		private String Banner;
		@Expose
		private String Charge;
		@Expose
		private String CurClass;
		@Expose
		private String Describe;
		@Expose
		private String FinishedTimes;
		@Expose
		private String ID;

		@Expose
		private String JoinMember;

		@Expose
		private String State;
		@Expose
		private String TotalClass;
		@Expose
		private String Percent;
		
		@Expose
		private String Level;
		@Expose
		private String Name;

		
		public String getPercent() {
			return Percent;
		}

		public String getBanner() {
			return Banner;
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

		public String getID() {
			return ID;
		}

		public String getJoinMember() {
			return JoinMember;
		}

		public String getState() {
			return State;
		}

		public String getTotalClass() {
			return TotalClass;
		}

		public void setBanner(String banner) {
			Banner = banner;
		}

		public void setCharge(String charge) {
			Charge = charge;
		}

		public void setCurClass(String curClass) {
			CurClass = curClass;
		}

		public void setDescribe(String describe) {
			Describe = describe;
		}

		public void setFinishedTimes(String finishedTimes) {
			FinishedTimes = finishedTimes;
		}

		/**
		 * Parameter iD differs from ID only in case, which lets ID = iD write the field without
		 * this.
		 */
		public void setID(String iD) {
			ID = iD;
		}

		public void setJoinMember(String joinMember) {
			JoinMember = joinMember;
		}

		public void setState(String state) {
			State = state;
		}

		public void setTotalClass(String totalClass) {
			TotalClass = totalClass;
		}

		public void setPercent(String percent) {
			Percent = percent;
		}

		
		public String getLevel() {
			return Level;
		}

		public void setLevel(String level) {
			Level = level;
		}

		public String getName() {
			return Name;
		}

		public void setName(String name) {
			Name = name;
		}
	}
}
