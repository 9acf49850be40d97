/*
 * Maps a Gson reply whose errDesc is a TraingDetailData summary: counts and percent as strings, a
 * plan state, a list of ClassesListData and a list of VideoListData. VideoListData is nested in
 * the outer class, not in TraingDetailData, so its instances belong to a TraingDetailBeans.
 */
package com.zalriro.actofit.beans;

import com.google.gson.annotations.Expose;

import java.util.List;

public class TraingDetailBeans {

	@Expose
	private TraingDetailData errDesc;

	@Expose
	private String ret;

	public TraingDetailData getErrDesc() {
		return errDesc;
	}

	public String getRet() {
		return ret;
	}

	public void setErrDesc(TraingDetailData errDesc) {
		this.errDesc = errDesc;
	}

	public void setRet(String ret) {
		this.ret = ret;
	}

	/**
	 * All seven fields are private and exposed. Gson sets them by reflection, so the accessors
	 * serve only callers.
	 */
	public class TraingDetailData {

		@Expose
		private String BattingTimes;
		@Expose
		private List<ClassesListData> Classes;
		/**
		 * Kept as a String, so callers must parse it before using it as a number.
		 */
		@Expose
		private String Percent;
		
		@Expose
		private String PlanState;
		
		
		@Expose
		private String TrainDays;
		@Expose
		private String TrainTimes;
		@Expose
		private List<VideoListData> VideoList;

		public String getBattingTimes() {
			return BattingTimes;
		}

		public List<ClassesListData> getClasses() {
			return Classes;
		}

		public String getPercent() {
			return Percent;
		}

		public String getTrainDays() {
			return TrainDays;
		}

		public String getTrainTimes() {
			return TrainTimes;
		}

		/**
		 * Returns the stored list itself, not a copy, so edits through it change this object.
		 */
		public List<VideoListData> getVideoList() {
			return VideoList;
		}

		public void setBattingTimes(String battingTimes) {
			BattingTimes = battingTimes;
		}

		public void setClasses(List<ClassesListData> classes) {
			Classes = classes;
		}

		public void setPercent(String percent) {
			Percent = percent;
		}

		public void setTrainDays(String trainDays) {
			TrainDays = trainDays;
		}

		public void setTrainTimes(String trainTimes) {
			TrainTimes = trainTimes;
		}

		public void setVideoList(List<VideoListData> videoList) {
			VideoList = videoList;
		}

		public String getPlanState() {
			return PlanState;
		}

		public void setPlanState(String planState) {
			PlanState = planState;
		}

	}

	/**
	 * Holds four exposed private strings per entry: ID, Title, Tmb and Url.
	 */
	public class VideoListData {

		@Expose
		private String ID;

		@Expose
		private String Title;

		@Expose
		private String Tmb;

		@Expose
		private String Url;

		public String getID() {
			return ID;
		}

		public String getTitle() {
			return Title;
		}

		public String getTmb() {
			return Tmb;
		}

		public String getUrl() {
			return Url;
		}

		public void setID(String iD) {
			ID = iD;
		}

		public void setTitle(String title) {
			Title = title;
		}

		public void setTmb(String tmb) {
			Tmb = tmb;
		}

		public void setUrl(String url) {
			Url = url;
		}

	}
}
