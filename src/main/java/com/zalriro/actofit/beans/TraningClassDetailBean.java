/*
 * Maps a Gson reply whose errDesc is a DetailData record of eleven exposed string fields, with ret
 * beside it. Both levels keep their fields private and offer one getter and one setter per field.
 */
package com.zalriro.actofit.beans;

import com.google.gson.annotations.Expose;

public class TraningClassDetailBean {

	@Expose
	private DetailData errDesc;
	@Expose
	private String ret;

	public DetailData getErrDesc() {
		return errDesc;
	}

	public String getRet() {
		return ret;
	}

	/**
	 * Replaces the whole DetailData, and passing null makes getErrDesc return null.
	 */
	public void setErrDesc(DetailData errDesc) {
		this.errDesc = errDesc;
	}

	public void setRet(String ret) {
		this.ret = ret;
	}

	/**
	 * A non-static inner class, so each DetailData refers to an enclosing TraningClassDetailBean.
	 * Every value, including Amount and Type, stays a String for callers to parse.
	 */
	public class DetailData {

		@Expose
		private String Amount;
		@Expose
		private String Describe;
		@Expose
		private String ID;
		@Expose
		private String MainPoints;
		@Expose
		private String Subject;
		@Expose
		private String Thumbnail;
		@Expose
		private String Title;
		@Expose
		private String TrainID;
		@Expose
		private String TrainMethod;
		@Expose
		private String Type;
		/**
		 * Stored exactly as received, with nothing here checking its form.
		 */
		@Expose
		private String VideoUrl;

		public String getAmount() {
			return Amount;
		}

		public String getDescribe() {
			return Describe;
		}

		public String getID() {
			return ID;
		}

		public String getMainPoints() {
			return MainPoints;
		}

		public String getSubject() {
			return Subject;
		}

		public String getThumbnail() {
			return Thumbnail;
		}

		public String getTitle() {
			return Title;
		}

		public String getTrainID() {
			return TrainID;
		}

		public String getTrainMethod() {
			return TrainMethod;
		}

		public String getType() {
			return Type;
		}

		public String getVideoUrl() {
			return VideoUrl;
		}

		public void setAmount(String amount) {
			Amount = amount;
		}

		public void setDescribe(String describe) {
			Describe = describe;
		}

		/**
		 * Parameter iD differs from field ID only by case, so ID = iD writes the field without
		 * this.
		 */
		public void setID(String iD) {
			ID = iD;
		}

		public void setMainPoints(String mainPoints) {
			MainPoints = mainPoints;
		}

		public void setSubject(String subject) {
			Subject = subject;
		}

		public void setThumbnail(String thumbnail) {
			Thumbnail = thumbnail;
		}

		public void setTitle(String title) {
			Title = title;
		}

		public void setTrainID(String trainID) {
			TrainID = trainID;
		}

		public void setTrainMethod(String trainMethod) {
			TrainMethod = trainMethod;
		}

		public void setType(String type) {
			Type = type;
		}

		public void setVideoUrl(String videoUrl) {
			VideoUrl = videoUrl;
		}

	}
}
